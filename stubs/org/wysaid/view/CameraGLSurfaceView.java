// Stand-in for the GPU camera library's preview view: there is no GL thread, renderer or camera
// device here. Queued events run on the main looper, calls are logged under the tag "CGE", and a
// picture is a plain one-colour frame of the size last set, or null while the view is paused.
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;

import org.wysaid.camera.CameraInstance;

public class CameraGLSurfaceView extends SurfaceView {

    public interface TakePictureCallback {
        void takePictureOK(Bitmap bmp);
    }

    public interface ReleaseOKCallback {
        void releaseOK();
    }

    private static final String TAG = "CGE";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean backCamera = true;
    private int pictureWidth = 1;
    private int pictureHeight = 1;
    private boolean resumed;

    public CameraGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void presetCameraForward(boolean isBackCamera) {
        backCamera = isBackCamera;
    }

    /**
     * This has no effect here, whereas the library uses it to choose how the preview fills the
     * view.
     */
    public void setFitFullView(boolean fit) {
    }

    public void presetRecordingSize(int width, int height) {
    }

    public void setPictureSize(int width, int height, boolean isBigger) {
        pictureWidth = width;
        pictureHeight = height;
    }

    /**
     * The library passes the camera's real focus result. Here the callback always gets false and a
     * null camera, posted to the main looper.
     */
    public void focusAtPoint(float x, float y, final Camera.AutoFocusCallback callback) {
        Log.i(TAG, "focusAtPoint: " + x + "," + y);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onAutoFocus(false, null);
            }
        });
    }

    public CameraInstance cameraInstance() {
        return CameraInstance.getInstance();
    }

    public void queueEvent(Runnable event) {
        handler.post(event);
    }

    public void setFilterWithConfig(String config) {
        Log.i(TAG, "setFilterWithConfig: " + config);
    }

    public void switchCamera() {
        backCamera = !backCamera;
        Log.i(TAG, "switchCamera: " + (backCamera ? "back" : "front"));
    }

    public void setFlashLightMode(String mode) {
        Log.i(TAG, "setFlashLightMode: " + mode);
    }

    /**
     * The filter config, intensity, mirroring and shutter callback are all ignored, and the frame
     * is never filtered. The library applies the config to the captured photo.
     */
    public void takePicture(final TakePictureCallback callback, Camera.ShutterCallback shutterCallback,
                            String config, float intensity, boolean isFrontMirror) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!resumed) {
                    callback.takePictureOK(null);
                    return;
                }
                Bitmap frame = Bitmap.createBitmap(pictureWidth, pictureHeight, Bitmap.Config.ARGB_8888);
                frame.eraseColor(Color.GRAY);
                callback.takePictureOK(frame);
            }
        });
    }

    public void release(ReleaseOKCallback callback) {
        Log.i(TAG, "release");
        if (callback != null) {
            callback.releaseOK();
        }
    }

    public void onResume() {
        Log.i(TAG, "onResume");
        resumed = true;
    }

    public void onPause() {
        Log.i(TAG, "onPause");
        resumed = false;
    }
}
