// Stand-in for the GPU camera library's recording preview: the recorder exists once the view has
// resumed; nothing is recorded.
package org.wysaid.view;

import android.content.Context;
import android.util.AttributeSet;

public class CameraRecordGLSurfaceView extends CameraGLSurfaceView {

    private Object recorder;

    public CameraRecordGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Object getRecorder() {
        return recorder;
    }

    @Override
    public void onResume() {
        super.onResume();
        recorder = new Object();
    }
}
