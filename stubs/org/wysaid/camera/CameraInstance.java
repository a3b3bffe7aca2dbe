// Stand-in for the GPU camera library's CameraInstance: there is no camera device here, so it
// only logs each call (the focus mode with it) under the tag "CGE".
package org.wysaid.camera;

import android.util.Log;

public class CameraInstance {

    private static CameraInstance instance;

    public static synchronized CameraInstance getInstance() {
        if (instance == null) {
            instance = new CameraInstance();
        }
        return instance;
    }

    public void stopCamera() {
        Log.i("CGE", "stopCamera");
    }

    public void setFocusMode(String focusMode) {
        Log.i("CGE", "setFocusMode: " + focusMode);
    }
}
