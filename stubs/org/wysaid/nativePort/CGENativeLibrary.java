// Stand-in for the GPU filter library's native port: there is no native renderer here, so a chain
// is logged under the tag "CGE" and the photo comes back unrendered.
package org.wysaid.nativePort;

import android.graphics.Bitmap;
import android.util.Log;

public class CGENativeLibrary {

    public interface LoadImageCallback {
        Bitmap loadImage(String name, Object arg);

        void loadImageOK(Bitmap bmp, Object arg);
    }

    /** Nothing is rendered here, so no texture is ever asked for through the callback. */
    public static void setLoadImageCallback(LoadImageCallback callback, Object arg) {
    }

    /**
     * The intensity argument is ignored here. The library uses it as the strength of the filter it
     * applies.
     */
    public static Bitmap filterImage_MultipleEffects(Bitmap bmp, String config, float intensity) {
        Log.i("CGE", "filterImage_MultipleEffects: " + config);
        return bmp.copy(bmp.getConfig(), false);
    }
}
