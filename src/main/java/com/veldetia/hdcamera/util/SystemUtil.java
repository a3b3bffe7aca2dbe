/*
 * Converts dp to pixels and empties the app cache folder of plain files.
 */
package com.veldetia.hdcamera.util;

import android.content.Context;

import java.io.File;

public class SystemUtil {

    public static int dpToPx(Context context, int dp) {
        // Multiplies by the screen density and rounds: 48 dp at density 3 gives 144 px, and 5 dp
        // at 1.5 gives 7.5, which rounds to 8.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Deletes the files left in the cache folder, such as earlier captures. */
    public static void clearCacheFile(Context context) {
        // listFiles gives null when the folder can't be listed; the check then skips the loop.
        File[] files = context.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                // Only plain files are deleted; subfolders and their contents are kept.
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }
}
