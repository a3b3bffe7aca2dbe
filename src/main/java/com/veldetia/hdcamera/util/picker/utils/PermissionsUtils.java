/*
 * Requests the camera permission, together with the photo read permission, when the camera
 * permission is not yet granted.
 */
package com.veldetia.hdcamera.util.picker.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionsUtils {

    public static final int REQUEST_CAMERA = 1;

    /** Asks for the camera permission, first in the request, with the photo reading permission the gallery needs. */
    public static void checkCameraPermission(Activity activity) {
        // Only the camera permission is checked; once it is granted, nothing is asked, even if the
        // photo permission was refused.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // API 33 and above read images through READ_MEDIA_IMAGES; older versions use
            // READ_EXTERNAL_STORAGE.
            String photos = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
            // The camera permission is first in the array, and the result comes back to the
            // activity with request code 1.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, photos}, REQUEST_CAMERA);
        }
    }
}
