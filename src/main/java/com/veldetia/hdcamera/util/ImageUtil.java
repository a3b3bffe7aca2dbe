/*
 * Writes a bitmap as a JPEG into the app cache folder and returns its absolute path, or null on an
 * IOException.
 */
package com.veldetia.hdcamera.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    /** Writes the bitmap as a JPEG to a new file in the cache folder; returns its path, or null when it can't be written. */
    public static String saveBitmapInCache(Context context, Bitmap bitmap) {
        // The name carries the current time in milliseconds, so two saves within the same
        // millisecond write to the same file.
        File file = new File(context.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            // The try-with-resources closes the stream on both paths; callers must handle null.
            return null;
        }
    }
}
