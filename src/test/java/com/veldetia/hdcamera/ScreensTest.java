/*
 * Robolectric tests that launch the exit, photo-editing and photo-picker screens and check what
 * they visibly do: which activity starts next, whether the screen finishes, the filter chain the
 * edit screen hands to the filter library, and the picker's empty state. The filter chain is read
 * back from the log, because the filter-library stub only logs it under the tag "CGE". editChain
 * has to run once per launch, since it clears that log before each one.
 */
package com.veldetia.hdcamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import com.veldetia.demo.R;
import com.veldetia.hdcamera.activity.CameraActivity;
import com.veldetia.hdcamera.activity.EditPhotoActivity;
import com.veldetia.hdcamera.localAd.ExitActivity;
import com.veldetia.hdcamera.util.ImageUtil;
import com.veldetia.hdcamera.util.picker.PhotoPickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/** The screens around the camera: exit, edit photo, photo picker. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void exitScreenLeavesOrReturnsToCamera() {
        ExitActivity stay = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // The "no" button must open the camera screen and also finish this one.
        stay.findViewById(R.id.no).performClick();
        assertEquals(CameraActivity.class.getName(), shadowOf(stay).getNextStartedActivity().getComponent().getClassName());
        assertTrue(stay.isFinishing());
        ExitActivity leave = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // A second, fresh instance checks "yes": it finishes without starting any other activity.
        leave.findViewById(R.id.yes).performClick();
        assertTrue(leave.isFinishing());
        assertNull(shadowOf(leave).getNextStartedActivity());
    }

    /**
     * Caches an 8x8 bitmap through ImageUtil and passes its path as the "path" extra. It then
     * creates, starts and resumes the edit screen and returns the first "CGE" log message. If
     * nothing was logged under that tag, get(0) throws.
     */
    private static String editChain(Intent intent) {
        // The log is cleared because one test calls this twice. Without it, the second call would
        // read the chain from the first launch.
        ShadowLog.clear();
        String path = ImageUtil.saveBitmapInCache(RuntimeEnvironment.getApplication(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        Robolectric.buildActivity(EditPhotoActivity.class, intent.putExtra("path", path)).setup();
        return ShadowLog.getLogsForTag("CGE").get(0).msg;
    }

    @Test
    public void editScreenChainsTheExtrasInTypeOrderWithItsOwnDefaults() {
        // With no choice extras the chain is empty, so the message ends right after the colon and
        // space.
        assertEquals("filterImage_MultipleEffects: ", editChain(new Intent()));
        // Extras are added in the key order 4, 2, 0, and only one intensity (35) is given. The
        // other numbers in the expected chain, and its exact spacing, come from the edit screen
        // itself.
        Intent chosen = new Intent().putExtra("4", 1).putExtra("2", 1).putExtra("2_intensive", 35).putExtra("0", 2);
        assertEquals("filterImage_MultipleEffects: @adjust saturation 0 @blend screen dust_1.png 35   @blend multiply mask_1.png 70",
                editChain(chosen));
    }

    @Test
    public void pickerWithoutPhotosSaysSo() throws Exception {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // The folder holds only a non-image file, so the picker has something to scan but should
        // show no photo and reveal its empty view.
        dcim.mkdirs();
        assertTrue(new File(dcim, "notes.txt").createNewFile());
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class).setup().get();
        assertEquals(0, ((GridView) picker.findViewById(R.id.grid)).getCount());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.empty).getVisibility());
    }
}
