/*
 * Drives the camera screen through Robolectric, always entering from SplashActivity as the
 * launcher does. Checks are made through layout values, drawable resource ids, recorded intents
 * and dialogs, and log lines under the "CGE" and "AppManage" tags. xxhdpi is density 3, so 360 dp
 * by 640 dp gives a 1080 by 1920 px screen. The catalogue is static, so it is reset before each
 * test; otherwise intensities changed in one test would carry into the next.
 */
package com.veldetia.hdcamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldetia.demo.R;
import com.veldetia.hdcamera.activity.CameraActivity;
import com.veldetia.hdcamera.activity.EditPhotoActivity;
import com.veldetia.hdcamera.localAd.AdModel;
import com.veldetia.hdcamera.localAd.ExitActivity;
import com.veldetia.hdcamera.localAd.SplashActivity;
import com.veldetia.hdcamera.util.ResourceUtil;
import com.veldetia.hdcamera.util.picker.PhotoPickerActivity;
import com.veldetia.hdcamera.view.VerticalSlider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The camera screen's jobs, started as the launcher starts it. A 1080 px wide screen, as calculatorCameraView's figures. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CameraActivityTest {

    private ActivityController<CameraActivity> controller;
    private CameraActivity camera;

    @Before
    public void resetCatalogue() throws Exception {
        // Every static field of ResourceUtil is a catalogue list, so setting all of them to null
        // makes each getter rebuild its list with default intensities.
        for (Field list : ResourceUtil.class.getDeclaredFields()) {
            list.setAccessible(true);
            list.set(null, null);
        }
        // The ad list is static too; clearing it means "no ad model" unless a test adds one.
        SplashActivity.adModelArrayList.clear();
    }

    /** Launcher, then the camera screen it opens (given extras added). */
    private CameraActivity start(String... prefs) {
        // The arguments are key and value pairs stored as string preferences; commit writes them
        // before the screen reads them.
        for (int i = 0; i < prefs.length; i += 2) {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(prefs[i], prefs[i + 1]).commit();
        }
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Only the launcher's recorded intent is used, with one boolean extra added before the
        // camera screen starts.
        Intent next = shadowOf(splash).getNextStartedActivity().putExtra("my_boolean_key", true);
        assertTrue(splash.isFinishing());
        controller = Robolectric.buildActivity(CameraActivity.class, next).setup();
        camera = controller.get();
        // Runs every task already posted to the main looper, so work the screen posted in onCreate
        // is done.
        idle(0);
        return camera;
    }

    private static void idle(long millis) {
        // idleFor moves the main looper's clock forward, running delayed tasks that fall due
        // within the given time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private <T extends View> T view(int id) {
        return camera.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        // The idle runs tasks the click posted, so checks see their effects.
        idle(0);
    }

    /**
     * Returns the messages under a tag that start with the prefix, with the prefix cut off, in log
     * order.
     */
    private static List<String> logs(String tag, String prefix) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) {
                found.add(item.msg.substring(prefix.length()));
            }
        }
        return found;
    }

    private static String lastChain() {
        List<String> chains = logs("CGE", "setFilterWithConfig: ");
        // The newest chain sent to the preview; fails when none was logged.
        return chains.get(chains.size() - 1);
    }

    private static int drawn(ImageView view) {
        // Identifies the drawable by the resource id it was created from.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private RecyclerView layoutStrip() {
        RecyclerView strip = view(R.id.rvFilter);
        // Lays the strip out at 1080 × 144 so its view holders exist and visible positions can be
        // read.
        strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(144, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 1080, 144);
        return strip;
    }

    /** Scrolls the strip to the item, as a user would, and taps it. */
    private void pick(int position) {
        ((RecyclerView) view(R.id.rvFilter)).scrollToPosition(position);
        // Scrolling first makes sure the item has a view holder before the tap.
        layoutStrip().findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(0);
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are 0; only the action and position matter here.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void startOpensCameraWithEverythingCleared() throws Exception {
        // A leftover capture in the cache must be gone after the screen starts.
        File old = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo_1.jpg");
        assertTrue(old.createNewFile());
        start();
        assertTrue((camera.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals("", lastChain().trim());
        assertEquals(View.GONE, view(R.id.intensive).getVisibility());
        assertEquals("4:5", ((TextView) view(R.id.ratioValue)).getText().toString());
        assertEquals(View.GONE, view(R.id.countDown).getVisibility());
        // One start gives a counter of 1.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(camera).getInt("counter", 0));
        // The camera permission is first in the permission request.
        assertEquals(Manifest.permission.CAMERA, shadowOf(camera).getLastRequestedPermission().requestedPermissions[0]);
        // The check waits 200 ms before looking at the file.
        Thread.sleep(200);
        assertFalse(old.exists());
    }

    @Test
    public void refusedCameraShowsDialogThatAsksAgainGrantedDoesNot() {
        start();
        // Request code 1 is PermissionsUtils.REQUEST_CAMERA.
        camera.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNull(ShadowDialog.getLatestDialog());
        Object firstAsk = shadowOf(camera).getLastRequestedPermission();
        camera.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.oki).performClick();
        assertFalse(dialog.isShowing());
        // A new request object shows the dialog's button asked for the permission again.
        assertNotSame(firstAsk, shadowOf(camera).getLastRequestedPermission());
    }

    @Test
    public void swapFlashAndGridDriveThePreviewAndOverlay() {
        start();
        click(R.id.swap);
        // One swap logs "front" once.
        assertEquals(List.of("front"), logs("CGE", "switchCamera: "));
        click(R.id.flash);
        assertEquals(R.drawable.ic_flash_on, drawn(view(R.id.flashIcon)));
        click(R.id.flash);
        assertEquals(R.drawable.ic_flash_off, drawn(view(R.id.flashIcon)));
        // Two flash taps log "on" then "off", and the icon follows.
        assertEquals(List.of("on", "off"), logs("CGE", "setFlashLightMode: "));
        assertEquals(View.GONE, view(R.id.line1).getVisibility());
        click(R.id.grid);
        for (int line : new int[]{R.id.line1, R.id.line2, R.id.line3, R.id.line4}) {
            assertEquals(View.VISIBLE, view(line).getVisibility());
        }
        click(R.id.grid);
        assertEquals(View.GONE, view(R.id.line4).getVisibility());
    }

    @Test
    public void ratioCyclesAndResizesTheOverlay() {
        start();
        String[] names = {"4:5", "3:4", "1:1", "4:5"};
        // Each row gives the padding height, overlay height and top margin for one ratio. The
        // overlay heights equal the 1080 px wide frame height plus the padding: 4:5 gives 1350 +
        // 45 = 1395, 3:4 gives 1440 + 0, and 1:1 gives 1080 + 180 = 1260.
        int[][] paddingHeightMargin = {{45, 1395, 45}, {0, 1440, 0}, {180, 1260, 30}, {45, 1395, 45}};
        for (int i = 0; i < names.length; i++) {
            if (i > 0) {
                click(R.id.ratio);
            }
            assertEquals(names[i], ((TextView) view(R.id.ratioValue)).getText().toString());
            assertEquals(paddingHeightMargin[i][0], view(R.id.paddingTop).getLayoutParams().height);
            assertEquals(paddingHeightMargin[i][1], view(R.id.cameraOverlay).getLayoutParams().height);
            assertEquals(paddingHeightMargin[i][2], ((ViewGroup.MarginLayoutParams) view(R.id.topFunction).getLayoutParams()).topMargin);
        }
        // The preview itself stays 1440 px high whatever the ratio.
        assertEquals(1440, view(R.id.cameraView).getLayoutParams().height);
    }

    @Test
    public void timerCyclesAndCountsDownBeforeCapture() {
        start();
        // Five taps cycle through 3, 5 and 9 seconds, then no timer, then back to 3.
        int[] icons = {R.drawable.ic_circle_three, R.drawable.ic_circle_five, R.drawable.ic_circle_nine, R.drawable.ic_clock, R.drawable.ic_circle_three};
        for (int icon : icons) {
            click(R.id.timer);
            assertEquals(icon, drawn(view(R.id.clock)));
        }
        click(R.id.takePhoto);
        idle(1000);
        TextView countDown = view(R.id.countDown);
        assertEquals(View.VISIBLE, countDown.getVisibility());
        // One second after the tap with a 3-second timer, the countdown shows "3" and no dialog
        // has appeared yet.
        assertEquals("3", countDown.getText().toString());
        assertNull(ShadowDialog.getLatestDialog());
        idle(2100);
        assertEquals(View.GONE, countDown.getVisibility());
        // 3.1 seconds after the tap, the countdown is hidden and the edit screen has been started.
        assertEquals(EditPhotoActivity.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
        click(R.id.takePhoto);
        controller.pause();
        idle(3100);
        // After a pause during a countdown, no capture dialog is left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tabsSelectDeselectAndNoneClears() {
        start();
        click(R.id.dust);
        assertEquals(R.drawable.ic_dust_selected, drawn(view(R.id.dust_icon)));
        assertEquals(0xff00aeef, ((TextView) view(R.id.dust_name)).getCurrentTextColor());
        RecyclerView strip = view(R.id.rvFilter);
        // The strip shows the very catalogue list ResourceUtil keeps.
        assertEquals(ResourceUtil.getDustConfig(), ((com.veldetia.hdcamera.util.adapter.FilterAdapter) strip.getAdapter()).getFilterEffects());
        assertEquals(View.GONE, view(R.id.intensive).getVisibility());
        pick(1);
        assertEquals(View.VISIBLE, view(R.id.intensive).getVisibility());
        click(R.id.light);
        assertEquals(R.drawable.ic_dust, drawn(view(R.id.dust_icon)));
        // Switching tabs hides the slider and clears the dust tab's highlight.
        assertEquals(View.GONE, view(R.id.intensive).getVisibility());
        click(R.id.dust);
        // Back on dust, the slider shows again, so the earlier pick was kept.
        assertEquals(View.VISIBLE, view(R.id.intensive).getVisibility());
        click(R.id.dust);
        // A second tap on the selected tab deselects it.
        assertEquals(R.drawable.ic_dust, drawn(view(R.id.dust_icon)));
        assertEquals(View.GONE, view(R.id.intensive).getVisibility());
        click(R.id.filter);
        pick(5);
        // Filters have no slider, even with an item picked.
        assertEquals(View.GONE, view(R.id.intensive).getVisibility());
        click(R.id.dust);
        click(R.id.filter);
        // On returning to the filter tab, the strip starts at item 3, keeping the picked item 5 in
        // view.
        assertEquals(3, ((LinearLayoutManager) layoutStrip().getLayoutManager()).findFirstVisibleItemPosition());
        click(R.id.none);
        // "None" empties the chain and resets every tab.
        assertEquals("", lastChain());
        assertEquals(R.drawable.ic_filter, drawn(view(R.id.filter_icon)));
        click(R.id.dust);
        // The dust pick is cleared too, so no slider appears.
        assertEquals(View.GONE, view(R.id.intensive).getVisibility());
    }

    @Test
    public void pickedEffectsChainInTypeOrderAndSliderSetsIntensity() {
        start();
        click(R.id.light);
        pick(1);
        // The light default of 80 fills {0}.
        assertEquals("@blend screen light_1.png 80", lastChain());
        click(R.id.dust);
        pick(2);
        click(R.id.filter);
        pick(2);
        // The chain runs filter, dust, light: types 0, 2, 1, whatever order they were picked in.
        assertEquals("@adjust saturation 0 @blend overlay dust_2.png 60 @blend screen light_1.png 80", lastChain());
        click(R.id.light);
        VerticalSlider slider = view(R.id.intensive);
        // Intensity 80 shows as progress 0.8.
        assertEquals(0.8f, slider.getProgress(), 0.001f);
        touch(slider, MotionEvent.ACTION_DOWN, 10, -50);
        // y = -50 is above the top, and the slider clamps it to 1.
        assertEquals(1f, slider.getProgress(), 0.001f);
        touch(slider, MotionEvent.ACTION_MOVE, 10, slider.getHeight() * 0.65f);
        // Moving only changes the slider; the chain is not re-sent.
        assertEquals("@adjust saturation 0 @blend overlay dust_2.png 60 @blend screen light_1.png 80", lastChain());
        touch(slider, MotionEvent.ACTION_UP, 10, slider.getHeight() * 0.65f);
        idle(0);
        // On release, progress 1 - 0.65 = 0.35 becomes intensity 35.
        assertEquals("@adjust saturation 0 @blend overlay dust_2.png 60 @blend screen light_1.png 35", lastChain());
        // The value is stored on the catalogue item itself.
        assertEquals(35, ResourceUtil.getLightConfig().get(1).getIntensive());
    }

    @Test
    public void tapFocusesAtTheNormalisedPointAndFallsBack() {
        start();
        View preview = view(R.id.myGLSurfaceView);
        touch(preview, MotionEvent.ACTION_DOWN, 540, 360);
        ImageView focus = view(R.id.focus);
        assertEquals(View.VISIBLE, focus.getVisibility());
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) focus.getLayoutParams();
        // The focus ring's margins put it 75 px up and left of the touch point.
        assertEquals(540 - 75, params.leftMargin);
        assertEquals(360 - 75, params.topMargin);
        // The point is logged normalised: 540 / 1080 = 0.5 and 360 / 1440 = 0.25.
        assertEquals(List.of("0.5,0.25"), logs("CGE", "focusAtPoint: "));
        idle(0);
        // After the tap, the focus mode goes back to continuous video.
        assertEquals(List.of("continuous-video"), logs("CGE", "setFocusMode: "));
        idle(1000);
        // The ring hides within one second.
        assertEquals(View.GONE, focus.getVisibility());
    }

    @Test
    public void captureSavesSquarePhotoAndOpensEditScreenWithEffects() {
        start();
        click(R.id.dust);
        pick(1);
        click(R.id.takePhoto);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent edit = shadowOf(camera).getNextStartedActivity();
        assertEquals(EditPhotoActivity.class.getName(), edit.getComponent().getClassName());
        // The extras carry dust index 1 at 60, and filter index 0.
        assertEquals(1, edit.getIntExtra("2", -1));
        assertEquals(60, edit.getIntExtra("2_intensive", -1));
        assertEquals(0, edit.getIntExtra("0", -1));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(edit.getStringExtra("path"), bounds);
        assertEquals(1944, bounds.outWidth);
        // The saved photo is square.
        assertEquals(1944, bounds.outHeight);
        EditPhotoActivity screen = Robolectric.buildActivity(EditPhotoActivity.class, edit).setup().get();
        assertNotNull(((ImageView) screen.findViewById(R.id.photo)).getDrawable());
        // Only the dust effect survives trimming, since the other types are "None".
        assertEquals(List.of("@blend screen dust_1.png 60"), logs("CGE", "filterImage_MultipleEffects: "));
    }

    @Test
    public void galleryPicksNewestPhotoIntoEditScreen() throws Exception {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        assertTrue(folder.mkdirs());
        File older = new File(folder, "a.jpg");
        File newer = new File(folder, "b.png");
        // older gets a modification time of 1000 ms, so b.png is the newest.
        assertTrue(older.createNewFile() && newer.createNewFile() && older.setLastModified(1000));
        start();
        click(R.id.gallery);
        Intent request = shadowOf(camera).getNextStartedActivityForResult().intent;
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, request).setup().get();
        ((GridView) picker.findViewById(R.id.grid)).performItemClick(null, 0, 0);
        // One tap is enough, so the picker finishes.
        assertTrue(picker.isFinishing());
        // The picker's result is handed back as if Android delivered it.
        shadowOf(camera).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Intent edit = shadowOf(camera).getNextStartedActivity();
        assertEquals(EditPhotoActivity.class.getName(), edit.getComponent().getClassName());
        // The newest photo's path goes to the edit screen.
        assertEquals(newer.getAbsolutePath(), edit.getStringExtra("path"));
    }

    @Test
    public void backClosesThroughAdsOrDoubleBackOrExitScreen() {
        start("StartMode", "SingleStart");
        camera.onBackPressed();
        // With StartMode "SingleStart", back finishes at once.
        assertTrue(camera.isFinishing());

        start("StartMode", "", "DoubleBackToExit", "on");
        camera.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(camera.isFinishing());
        // 2001 ms later the first press has run out, so the next press counts as a new first
        // press.
        idle(2001);
        camera.onBackPressed();
        assertFalse(camera.isFinishing());
        idle(1500);
        // 1.5 s later, a second press in time finishes.
        camera.onBackPressed();
        assertTrue(camera.isFinishing());

        start("DoubleBackToExit", "off");
        camera.onBackPressed();
        // With double-back off, back opens the exit screen and finishes this one.
        assertEquals(ExitActivity.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
        assertTrue(camera.isFinishing());
    }

    @Test
    public void adsFollowTheFirstAdModel() {
        AdModel model = new AdModel();
        SplashActivity.adModelArrayList.add(model);
        start("BannerAdLoadPlace", "onCreate");
        // With both switches "off", AppManage logs nothing.
        assertTrue(logs("AppManage", "").isEmpty());

        model.CameraActivity_ON_OFF_InterAds = "on";
        // The upper-case "ON" still turns the banner on.
        model.CameraActivity_ON_OFF_BannerAds = "ON";
        ShadowLog.clear();
        start();
        // The three calls come in this order, each logging "no ad".
        assertEquals(List.of("loadInterstitialAd: no ad", "ShowInterstitialAdsOnCreate: no ad", "showBanner: no ad"), logs("AppManage", ""));

        ShadowLog.clear();
        start("BannerAdLoadPlace", "onResume");
        controller.pause().resume();
        // With the banner placed on resume, the first resume and this one each show a banner.
        assertEquals(2, logs("AppManage", "showBanner").size());
    }

    @Test
    public void pauseReleasesCameraAndResumeSendsChainAgain() {
        start();
        click(R.id.dust);
        pick(1);
        ShadowLog.clear();
        controller.pause();
        // Pausing stops the camera, releases it, then pauses the view.
        assertEquals(List.of("stopCamera", "release", "onPause"), logs("CGE", ""));
        controller.resume();
        idle(0);
        // Resuming sends the current chain again.
        assertEquals("@blend screen dust_1.png 60", lastChain().trim());
    }
}
