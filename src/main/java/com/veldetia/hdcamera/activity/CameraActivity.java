/*
 * Runs a full-screen camera preview with live GPU effects, lets the user pick aspect ratio, flash,
 * grid, self-timer and layered effects, and then captures a square photo and opens the edit screen
 * with it. Every active effect lives as a formatted config string in the configs map, keyed by
 * effect type. onFilterSelected and applyConfigsWhenReady join those strings in map order and
 * queue the result on the GL view's thread. Each bottom-menu Function row chooses which
 * FilterAdapter feeds the shared rvFilter strip and which FilterConfig the intensity slider edits
 * through currentFilterConfig. Ad loading and back-press behaviour depend on SplashActivity's ad
 * model list and on strings in AppManage's shared preferences.
 */
package com.veldetia.hdcamera.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldetia.demo.R;
import com.veldetia.hdcamera.localAd.ExitActivity;
import com.veldetia.hdcamera.localAd.SplashActivity;
import com.veldetia.hdcamera.util.ImageUtil;
import com.veldetia.hdcamera.util.ResourceUtil;
import com.veldetia.hdcamera.util.SharePreferenceUtil;
import com.veldetia.hdcamera.util.SystemUtil;
import com.veldetia.hdcamera.util.adapter.FilterAdapter;
import com.veldetia.hdcamera.util.bean.FilterConfig;
import com.veldetia.hdcamera.util.picker.PhotoPicker;
import com.veldetia.hdcamera.util.picker.utils.PermissionsUtils;
import com.veldetia.hdcamera.view.VerticalSlider;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.pesonal.adsdk.AppManage;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.wysaid.camera.CameraInstance;
import org.wysaid.nativePort.CGENativeLibrary;
import org.wysaid.view.CameraGLSurfaceView;
import org.wysaid.view.CameraRecordGLSurfaceView;

/**
 * Serves as the listener for all five effect adapters and for the top-bar and shutter buttons, so
 * onFilterSelected and onClick handle events from several sources.
 */
public class CameraActivity extends AppCompatActivity implements FilterAdapter.FilterListener, View.OnClickListener {

    String PRIVACY_PREF = "privacy_pref_vd";
    /**
     * Display width in pixels, read once in onCreate; every preview and overlay height is derived
     * from it.
     */
    private int widthScreen;
    /**
     * Grows by one on each ratio tap and is only read modulo 3, so it is never reset.
     */
    private int currentMode;
    /**
     * 25dp in pixels; the focus marker's top-left corner is placed this far up and left of the
     * touch point.
     */
    private int delta;

    /**
     * Filled in onCreate in the order NONE, THREE, FIVE, NINE and indexed by currentCountDown % 4.
     */
    private List<COUNT_DOWN> countDowns = new ArrayList<COUNT_DOWN>();

    private ViewGroup viewGroup;
    /**
     * Like currentMode, this only grows and is read modulo 4.
     */
    private int currentCountDown = 0;
    private KProgressHUD hud;

    /**
     * One adapter per effect group; their selected indices are read at capture time and sent to
     * the edit screen.
     */
    private FilterAdapter filterAdapter, dustAdapter, lightAdapter, maskAdapter, gradientAdapter;

    private View paddingTop;
    private LinearLayout topFunction;
    private RelativeLayout cameraOverlay;
    private TextView ratioValue;
    private ImageView takePhoto;
    private TextView countDown;
    private ImageView flashIcon;

    private VerticalSlider intensive;

    private ConstraintLayout cameraLayout;
    private CameraRecordGLSurfaceView mCameraView;

    private ImageView timer;

    private ImageView focus;

    private RecyclerView rvFilter;
    private boolean isGrid;
    /**
     * Flash state; starts false, and each tap both swaps the icon and sends "on" or "off" to the
     * camera.
     */
    private boolean isFlashModel;

    private List<Function> lstFunctions;
    /**
     * The config that the intensity slider writes back to when a drag finishes; the Function rows
     * replace it when the user switches groups.
     */
    private FilterConfig currentFilterConfig;

    /**
     * Effect type to formatted config string; a LinkedHashMap, so the join order is the insertion
     * order set in initConfigs.
     */
    private LinkedHashMap<Integer, String> configs;

    /**
     * The native filter library calls back here to load images by name; each name is opened from
     * the app's assets and decoded.
     */
    public CGENativeLibrary.LoadImageCallback mLoadImageCallback = new CGENativeLibrary.LoadImageCallback() {

        @Override
        public Bitmap loadImage(String name, Object arg) {
            Bitmap bmp = null;
            try {
                InputStream is = CameraActivity.this.getAssets().open(name);
                bmp = BitmapFactory.decodeStream(is);
                is.close();
            } catch (IOException e) {

            }

            // Returns null when the asset cannot be opened, because the IOException is swallowed
            // and bmp keeps its initial value.
            return bmp;
        }

        @Override
        public void loadImageOK(Bitmap bmp, Object arg) {
            // Runs after the native side reports it has finished with the bitmap, so the pixel
            // memory is released at that point.
            bmp.recycle();
        }
    };

    /**
     * Filled in onCreate as 4:5, 3:4, 1:1; because currentMode starts at 0, the preview opens at
     * 4:5 and each tap advances through this order.
     */
    private List<RATIO> ratios = new ArrayList<RATIO>();

    /**
     * Set on the first back press and cleared by a delayed task 2000 ms later; it is only
     * consulted in the DoubleBackToExit branch of onBackPressed.
     */
    boolean doubleBackToExitPressedOnce = false;
    private boolean showInterstitial;

    @SuppressLint({"ClickableViewAccessibility", "MissingInflatedId"})
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.camera_layout);
        // All ad work is skipped unless SplashActivity has filled its model list; only entry 0 is
        // read.
        if (SplashActivity.adModelArrayList != null && SplashActivity.adModelArrayList.size() > 0) {
            if (SplashActivity.adModelArrayList.get(0).CameraActivity_ON_OFF_InterAds.equalsIgnoreCase("on")) {
                AppManage.getInstance(this).loadInterstitialAd(CameraActivity.this);
                // Shows an interstitial only when the launching intent carries the boolean extra
                // set to true; a missing extra counts as false.
                if (getIntent().hasExtra("my_boolean_key")) {
                    showInterstitial = getIntent().getBooleanExtra("my_boolean_key", false);
                } else {
                    showInterstitial = false;
                }

                if (showInterstitial) {
                    AppManage.getInstance(CameraActivity.this).ShowInterstitialAdsOnCreate(this);
                }
            }
            // The banner is shown here only when the preference names onCreate as its load place;
            // onResume handles the "onResume" value.
            if (AppManage.mysharedpreferences.getString("BannerAdLoadPlace", "").equalsIgnoreCase("onCreate")) {
                if (SplashActivity.adModelArrayList.get(0).CameraActivity_ON_OFF_BannerAds.equalsIgnoreCase("on")) {
                    AppManage.getInstance(this).showBanner(findViewById(R.id.banner_container), AppManage.ADMOB_B[0], AppManage.FACEBOOK_B[0]);

                }
            }
        }
        SharePreferenceUtil.increaseCounter(getApplicationContext());

        Window w = getWindow();
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            w.setStatusBarColor(Color.BLACK);
        // Only size.x is used, as widthScreen.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);


        // The map must exist before the two presets below are written into it.
        initConfigs();
        viewGroup = findViewById(android.R.id.content);
        // Presets dust (key 2) and filter (key 0) to entry 1 of their lists, with MessageFormat
        // filling the config's placeholder with that entry's intensity. The reset at the end of
        // onCreate later replaces the map and moves every adapter back to index 0.
        configs.put(2, MessageFormat.format(ResourceUtil.getDustConfig().get(1).getConfig(),
                ResourceUtil.getDustConfig().get(1).getIntensive()));
        dustAdapter = new FilterAdapter(this, this, ResourceUtil.getDustConfig());
        dustAdapter.setSelectedFilterIndex(1);
        configs.put(0,
                MessageFormat.format(ResourceUtil.getFilterConfig().get(1).getConfig(),
                        ResourceUtil.getFilterConfig().get(1).getIntensive()));
        filterAdapter = new FilterAdapter(this, this, ResourceUtil.getFilterConfig());
        filterAdapter.setSelectedFilterIndex(1);


        lightAdapter = new FilterAdapter(this, this, ResourceUtil.getLightConfig());
        maskAdapter = new FilterAdapter(this, this, ResourceUtil.getMaskConfig());
        gradientAdapter = new FilterAdapter(this, this, ResourceUtil.getGradientConfig());

        // The order here defines the cycle the ratio button walks through.
        ratios.add(RATIO.R_4_5);
        ratios.add(RATIO.R_3_4);
        ratios.add(RATIO.R_1_1);

        // The order here defines the cycle the timer button walks through.
        countDowns.add(COUNT_DOWN.NONE);
        countDowns.add(COUNT_DOWN.THREE);
        countDowns.add(COUNT_DOWN.FIVE);
        countDowns.add(COUNT_DOWN.NINE);

        widthScreen = size.x;

        delta = SystemUtil.dpToPx(getApplicationContext(), 25);

        // Registered before any filter config is applied, so the image lookups that filters make
        // can reach the asset loader.
        CGENativeLibrary.setLoadImageCallback(mLoadImageCallback, null);

        // Progress overlay shown from the moment the countdown ends until the captured bitmap is
        // processed or comes back null.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE)
                .setDimAmount(1f)
                .setLabel("Processing...")
                .setMaxProgress(100);
        intensive = findViewById(R.id.intensive);
        intensive.setVisibility(View.GONE);
        // Only the end of a drag is handled: progress in 0..1 is scaled to 0..100 and truncated,
        // so 0.375 becomes 37. The config is then re-applied through onFilterSelected, which
        // reformats it with the new intensity. With no current config, the slider is simply
        // hidden.
        intensive.setOnSliderProgressChangeListener(new VerticalSlider.OnProgressChangeListener() {
            @Override
            public void onFinish() {
                Log.e("sss", "" + intensive.getProgress());
                if (currentFilterConfig != null) {
                    currentFilterConfig.setIntensive((int) (intensive.getProgress() * 100));
                    onFilterSelected(currentFilterConfig);
                } else {
                    intensive.setVisibility(View.GONE);
                }
            }

            @Override
            public void onProgress(float v) {
            }
        });

        paddingTop = findViewById(R.id.paddingTop);
        topFunction = findViewById(R.id.topFunction);
        cameraOverlay = findViewById(R.id.cameraOverlay);
        countDown = findViewById(R.id.countDown);
        countDown.setVisibility(View.GONE);
        takePhoto = findViewById(R.id.takePhoto);
        flashIcon = findViewById(R.id.flashIcon);
        ratioValue = findViewById(R.id.ratioValue);
        cameraLayout = findViewById(R.id.cameraView);
        mCameraView = findViewById(R.id.myGLSurfaceView);
        // Preview starts on the camera chosen by presetCameraForward(true), with a 480x640
        // recording size and a 1944x2592 picture size.
        mCameraView.presetCameraForward(true);
        mCameraView.setFitFullView(false);
        mCameraView.setZOrderOnTop(false);
        mCameraView.setZOrderMediaOverlay(true);
        mCameraView.presetRecordingSize(480, 640);
        mCameraView.setPictureSize(1944, 2592, true);

        // Sizes the camera container at a 3:4 portrait box; for a 1080-pixel-wide screen that
        // gives 1080 * 4 / 3 = 1440.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) cameraLayout.getLayoutParams();
        layoutParams.height = widthScreen * 4 / 3;
        // Applies the initial ratio (4:5, since currentMode is 0) and the initial grid state
        // (off).
        calculatorCameraView();
        setGridMode();

        focus = findViewById(R.id.focus);
        focus.setVisibility(View.GONE);

        // These buttons all go through onClick, which switches on the view id.
        findViewById(R.id.swap).setOnClickListener(this);
        findViewById(R.id.flash).setOnClickListener(this);
        findViewById(R.id.ratio).setOnClickListener(this);
        findViewById(R.id.settings).setOnClickListener(this);
        findViewById(R.id.timer).setOnClickListener(this);
        findViewById(R.id.grid).setOnClickListener(this);
        takePhoto.setOnClickListener(this);
        // The image that onClick changes for the timer is the R.id.clock view, while the click
        // itself is registered on R.id.timer.
        timer = findViewById(R.id.clock);

        // Six menu rows; each Function constructor attaches its own click listener, and those
        // listeners read this list, so it must be complete before a row is tapped.
        lstFunctions = new ArrayList<Function>();
        lstFunctions.add(new Function(findViewById(R.id.light), findViewById(R.id.light_icon), findViewById(R.id.light_name),
                R.drawable.ic_light, R.drawable.ic_light_selected));
        lstFunctions.add(new Function(findViewById(R.id.dust), findViewById(R.id.dust_icon), findViewById(R.id.dust_name),
                R.drawable.ic_dust, R.drawable.ic_dust_selected));
        lstFunctions.add(new Function(findViewById(R.id.mask), findViewById(R.id.mask_icon), findViewById(R.id.mask_name),
                R.drawable.ic_mask, R.drawable.ic_mask_selected));
        lstFunctions.add(new Function(findViewById(R.id.filter), findViewById(R.id.filter_icon), findViewById(R.id.filter_name),
                R.drawable.ic_filter, R.drawable.ic_filter_selected));
        lstFunctions.add(new Function(findViewById(R.id.gradient), findViewById(R.id.gradient_icon), findViewById(R.id.gradient_name),
                R.drawable.ic_gradient, R.drawable.ic_gradient_selected));
        lstFunctions.add(new Function(findViewById(R.id.none), findViewById(R.id.none_icon), findViewById(R.id.none_name),
                R.drawable.ic_none, R.drawable.ic_none_selected));

        rvFilter = findViewById(R.id.rvFilter);
        rvFilter.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvFilter.setHasFixedSize(true);

        // Opens the picker for a single photo with no preview and no camera tile; the chosen path
        // comes back through onActivityResult.
        findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setPreviewEnabled(false)
                        .setShowCamera(false)
                        .start(CameraActivity.this);
            }
        });

        // Only ACTION_DOWN is acted on, and every event is consumed. Touch coordinates are
        // normalised to 0..1 of the view size, so a tap at (540, 720) on a 1080x1440 view focuses
        // at (0.5, 0.5). The marker is hidden again after 1000 ms. If autofocus reports failure,
        // the camera falls back to the "continuous-video" focus mode.
        mCameraView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
                    return true;
                }

                float x = event.getX() / mCameraView.getWidth();
                float y = event.getY() / mCameraView.getHeight();
                ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) focus.getLayoutParams();
                layoutParams1.topMargin = (int) event.getY() - delta;
                layoutParams1.leftMargin = (int) event.getX() - delta;
                focus.setVisibility(View.VISIBLE);
                focus.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        focus.setVisibility(View.GONE);
                    }
                }, 1000);
                mCameraView.focusAtPoint(x, y, new Camera.AutoFocusCallback() {

                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        if (!success) {
                            mCameraView.cameraInstance().setFocusMode("continuous-video");
                        }
                    }
                });
                return true;
            }
        });

        // Polls until the GL recorder exists, then pushes the joined configs to the view.
        applyConfigsWhenReady();
        slideDown(rvFilter);

        // Cache files are cleared on a background thread so disk work stays off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SystemUtil.clearCacheFile(getApplicationContext());
            }
        }).start();

        // A denial comes back through onRequestPermissionsResult, which keeps asking.
        PermissionsUtils.checkCameraPermission(CameraActivity.this);

        // start with all effects cleared
        slideDown(rvFilter);
        // Rebuilds the map with empty strings, applies an empty config, and moves every adapter
        // back to index 0, so the preview opens with no effect. currentFilterConfig is left
        // pointing at the empty config.
        initConfigs();
        FilterConfig config = new FilterConfig();
        config.setConfig("");
        onFilterSelected(config);
        resetAdapterEffect();
        currentFilterConfig = config;
        intensive.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery's pick opens the edit screen with that photo alone.
        if (requestCode == PhotoPicker.REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            Intent intent = new Intent(this, EditPhotoActivity.class);
            // Only the first path in the returned list is used, which matches the single-photo
            // limit set on the picker.
            intent.putExtra("path", data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS).get(0));
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array counts as a denial, and only the first permission's result is
        // checked.
        if (grantResults.length == 0 ||
                grantResults[0] != PackageManager.PERMISSION_GRANTED) {

            View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.permission_camera, viewGroup, false);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The dialog cannot be cancelled, so its button is the only way out; that button asks
            // for the permission again, which repeats this check until it is granted.
            builder.setCancelable(false);
            builder.setView(dialogView);
            final AlertDialog dialog = builder.create();
            dialogView.findViewById(R.id.oki).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    PermissionsUtils.checkCameraPermission(CameraActivity.this);
                }
            });

            // The transparent window background lets the inflated layout's own shape show through.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();

        }

    }

    // applies the current configs once the recorder exists, retrying until then
    public void applyConfigsWhenReady() {
        // The recorder stays null until the GL surface is ready, so this retries every 500 ms. The
        // joined string keeps a trailing space, because this path does not trim it, unlike
        // onFilterSelected.
        if (mCameraView.getRecorder() != null) {
            mCameraView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    String config = "";
                    for (Map.Entry<Integer, String> entry : configs.entrySet()) {
                        config += entry.getValue() + " ";
                    }
                    mCameraView.setFilterWithConfig(config);
                }
            });
        } else {
            mCameraView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    applyConfigsWhenReady();
                }
            }, 500);
        }
    }

    /**
     * Sizes the overlay above the preview for the current ratio, using integer arithmetic; the
     * figures below assume a width of 1080. At 1:1, paddingTop is (1440 - 1080) / 2 = 180 and the
     * overlay is 1080 + 180 = 1260, with a 10dp top-bar margin. At 3:4, the padding is 0 and the
     * overlay is 1440.
     */
    private void calculatorCameraView() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) cameraOverlay.getLayoutParams();

        RATIO ratio = ratios.get(currentMode % 3);

        switch (ratio) {
            case R_1_1:
                ((ViewGroup.MarginLayoutParams) topFunction.getLayoutParams()).topMargin = SystemUtil.dpToPx(getApplicationContext(), 10);
                ((RelativeLayout.LayoutParams) paddingTop.getLayoutParams()).height = (widthScreen * 4 / 3 - widthScreen) / 2;
                layoutParams.height = widthScreen + ((RelativeLayout.LayoutParams) paddingTop.getLayoutParams()).height;
                break;
            case R_3_4:
                ((ViewGroup.MarginLayoutParams) topFunction.getLayoutParams()).topMargin = 0;
                ((RelativeLayout.LayoutParams) paddingTop.getLayoutParams()).height = 0;
                layoutParams.height = widthScreen * 4 / 3;
                break;
            // At 4:5, paddingTop is (1440 - 1350) / 2 = 45 and the overlay is 1350 + 45 = 1395.
            // The top-bar margin is set to that padding only when it is under 50dp; otherwise the
            // margin keeps whatever value the previous ratio left.
            case R_4_5:
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) paddingTop.getLayoutParams();
                layoutParams1.height = (widthScreen * 4 / 3 - widthScreen * 5 / 4) / 2;
                layoutParams.height = widthScreen * 5 / 4 + layoutParams1.height;
                if (layoutParams1.height < SystemUtil.dpToPx(getApplicationContext(), 50)) {
                    ((ViewGroup.MarginLayoutParams) topFunction.getLayoutParams()).topMargin = layoutParams1.height;
                }
                break;
        }

        ratioValue.setText(ratio.getName());

        // The overlay's params are reassigned explicitly, while the paddingTop and top-bar params
        // are changed in place and picked up by this layout request.
        cameraOverlay.setLayoutParams(layoutParams);
        cameraOverlay.requestLayout();
    }

    /**
     * Insertion order 0, 2, 1, 3, 4 fixes the join order for good, because later puts replace
     * values without moving keys. Every call builds a new map, dropping all active effects.
     */
    private void initConfigs() {
        configs = new LinkedHashMap<Integer, String>();
        configs.put(0, "");
        configs.put(2, "");
        configs.put(1, "");
        configs.put(3, "");
        configs.put(4, "");
    }

    /**
     * The view is resumed and the configs are pushed again, since onPause released the GL view and
     * its filter state.
     */
    @Override
    public void onResume() {
        super.onResume();
        mCameraView.onResume();
        applyConfigsWhenReady();
        if (AppManage.mysharedpreferences.getString("BannerAdLoadPlace", "").equalsIgnoreCase("onResume")) {
            if (SplashActivity.adModelArrayList != null && SplashActivity.adModelArrayList.size() > 0) {
                if (SplashActivity.adModelArrayList.get(0).CameraActivity_ON_OFF_BannerAds.equalsIgnoreCase("on")) {
                    AppManage.getInstance(this).showBanner(findViewById(R.id.banner_container), AppManage.ADMOB_B[0], AppManage.FACEBOOK_B[0]);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the shared camera instance before releasing and pausing the view.
        CameraInstance.getInstance().stopCamera();
        mCameraView.release(null);
        mCameraView.onPause();
    }

    /**
     * Stores the config under its type with MessageFormat filling in its intensity, and sets the
     * slider to intensity / 100, so 60 shows as 0.6. The slider is hidden for an empty config and
     * for type 0. The queued task joins the whole map when it runs on the GL thread, so it
     * includes every effect group, not only this one.
     */
    @Override
    public void onFilterSelected(final FilterConfig filterConfig) {
        configs.put(filterConfig.getType(), MessageFormat.format(filterConfig.getConfig(), filterConfig.getIntensive()));
        intensive.setProgress(filterConfig.getIntensive() / 100f);
        intensive.setVisibility(View.VISIBLE);
        currentFilterConfig = filterConfig;
        if (filterConfig.getConfig().isEmpty() || currentFilterConfig.getType() == 0) {
            intensive.setVisibility(View.GONE);
        }
        mCameraView.queueEvent(new Runnable() {
            @Override
            public void run() {
                String config = "";
                for (Map.Entry<Integer, String> entry : configs.entrySet()) {
                    config += entry.getValue() + " ";
                }
                mCameraView.setFilterWithConfig(config.trim());
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.swap:
                mCameraView.switchCamera();
                break;
            case R.id.flash:
                // The icon and the camera's flash mode are both driven from the same toggled flag.
                isFlashModel = !isFlashModel;
                flashIcon.setImageResource(isFlashModel ? R.drawable.ic_flash_on : R.drawable.ic_flash_off);
                mCameraView.setFlashLightMode(isFlashModel ? "on" : "off");
                break;
            case R.id.ratio:
                currentMode++;
                calculatorCameraView();
                break;
            case R.id.timer:
                // Pre-increments before taking the modulus: the first tap from 0 selects THREE,
                // and the fourth tap wraps back to NONE.
                timer.setImageResource(countDowns.get(++currentCountDown % 4).getResource());
                break;
            case R.id.grid:
                isGrid = !isGrid;
                setGridMode();
                break;
            case R.id.takePhoto:

                countDown.setText("");
                countDown.setVisibility(View.VISIBLE);
                // Duration is the selected timer's seconds times 1000. With NONE that is 0 ms, and
                // CountDownTimer then calls onFinish straight away without a tick.
                new CountDownTimer(Math.max(countDowns.get(currentCountDown % 4).getTime(), 0) * 1000, 1000) {

                    @Override
                    public void onTick(long l) {
                        // Shows whole seconds rounded up: with 2,990 ms left, 2990 / 1000 + 1 = 3.
                        countDown.setText((l / 1000 + 1) + "");
                    }

                    @Override
                    public void onFinish() {
                        countDown.setVisibility(View.GONE);
                        hud.show();
                        mCameraView.takePicture(new CameraGLSurfaceView.TakePictureCallback() {
                            @Override
                            public void takePictureOK(final Bitmap bmp) {
                                if (bmp != null) {
                                    // Crops a centred width-by-width square: for 1944x2592, the
                                    // source rows run from (2592 - 1944) / 2 = 324 to 324 + 1944 =
                                    // 2268.
                                    Bitmap result = Bitmap.createBitmap(bmp.getWidth(), bmp.getWidth(), Bitmap.Config.ARGB_8888);
                                    Canvas canvas = new Canvas(result);
                                    canvas.drawBitmap(bmp, new Rect(0, (bmp.getHeight() - result.getHeight()) / 2, bmp.getWidth(),
                                            (bmp.getHeight() - result.getHeight()) / 2 + result.getHeight()), new Rect(0, 0,
                                            result.getWidth(), result.getHeight()), null);
                                    String file = ImageUtil.saveBitmapInCache(CameraActivity.this, result);
                                    // Both bitmaps are recycled once the crop is saved, so neither
                                    // may be used after this.
                                    bmp.recycle();
                                    result.recycle();
                                    hud.dismiss();

                                    Intent intent = new Intent(CameraActivity.this, EditPhotoActivity.class);
                                    // Each adapter's selected index and that entry's intensity are
                                    // passed under its config-map key: 0 filter, 2 dust, 1 light,
                                    // 4 mask, 3 gradient.
                                    intent.putExtra("0", filterAdapter.getSelectedFilterIndex());
                                    intent.putExtra("0_intensive", filterAdapter.getFilterEffects().get(filterAdapter.getSelectedFilterIndex()).getIntensive());

                                    intent.putExtra("2", dustAdapter.getSelectedFilterIndex());
                                    intent.putExtra("2_intensive", dustAdapter.getFilterEffects().get(dustAdapter.getSelectedFilterIndex()).getIntensive());

                                    intent.putExtra("1", lightAdapter.getSelectedFilterIndex());
                                    intent.putExtra("1_intensive", lightAdapter.getFilterEffects().get(lightAdapter.getSelectedFilterIndex()).getIntensive());

                                    intent.putExtra("4", maskAdapter.getSelectedFilterIndex());
                                    intent.putExtra("4_intensive", maskAdapter.getFilterEffects().get(maskAdapter.getSelectedFilterIndex()).getIntensive());

                                    intent.putExtra("3", gradientAdapter.getSelectedFilterIndex());
                                    intent.putExtra("3_intensive", gradientAdapter.getFilterEffects().get(gradientAdapter.getSelectedFilterIndex()).getIntensive());

                                    intent.putExtra("path", file);
                                    startActivity(intent);
                                } else {
                                    // A null capture only dismisses the overlay; the user stays on
                                    // the camera screen.
                                    hud.dismiss();
                                }
                            }
                        }, null, "", 1f, true);
                    }
                }.start();
                break;
        }
    }

    /**
     * Moves the view down by its own height plus 3dp; the animation always starts from 0, whatever
     * the current offset is.
     */
    public void slideDown(View view) {
        ObjectAnimator animation = ObjectAnimator.ofFloat(view, "translationY", 0f, view.getHeight() + SystemUtil.dpToPx(getApplicationContext(), 3));

        animation.start();
    }

    /**
     * The reverse of slideDown, always animating from the lowered offset back to 0.
     */
    public void slideUp(View view) {
        ObjectAnimator animation = ObjectAnimator.ofFloat(view, "translationY", view.getHeight() + SystemUtil.dpToPx(getApplicationContext(), 3), 0f);

        animation.start();
    }

    /**
     * Shows or hides the four guide lines together according to isGrid.
     */
    private void setGridMode() {
        int visibility = isGrid ? View.VISIBLE : View.GONE;
        findViewById(R.id.line1).setVisibility(visibility);
        findViewById(R.id.line2).setVisibility(visibility);
        findViewById(R.id.line3).setVisibility(visibility);
        findViewById(R.id.line4).setVisibility(visibility);
    }

    /**
     * Scrolls so the selected item sits about two places from the start; indices 0 to 2 return 0,
     * and index 7 returns 5.
     */
    private int getPositionToScroll(FilterAdapter filterAdapter) {
        if (filterAdapter.getSelectedFilterIndex() <= 2) {
            return 0;
        }
        return filterAdapter.getSelectedFilterIndex() - 2;
    }

    /**
     * Only the adapters' highlighted index changes here; the configs map must be reset separately,
     * as the callers do through initConfigs.
     */
    private void resetAdapterEffect() {
        lightAdapter.setSelectedFilterIndex(0);
        dustAdapter.setSelectedFilterIndex(0);
        maskAdapter.setSelectedFilterIndex(0);
        gradientAdapter.setSelectedFilterIndex(0);
        filterAdapter.setSelectedFilterIndex(0);
    }

    /**
     * One bottom-menu entry with its normal and highlighted icons; at most one row stays selected,
     * because each click clears every other row.
     */
    public class Function {
        RelativeLayout wrap;
        ImageView icon;
        TextView name;
        int iconId;
        int selectedIconId;
        boolean isSelected;

        Function(View wrap, View icon, View name, int iconId, int selectedIconId) {
            this.wrap = (RelativeLayout) wrap;
            this.icon = (ImageView) icon;
            this.name = (TextView) name;
            this.iconId = iconId;
            this.selectedIconId = selectedIconId;
            wrap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The "none" row never becomes selected, so the loop below always clears it
                    // and the final branch hides the slider.
                    if (view.getId() != R.id.none) {
                        isSelected = !isSelected;
                    }
                    slideDown(rvFilter);

                    if (isSelected) {
                        Function.this.icon.setImageResource(Function.this.selectedIconId);
                        Function.this.name.setTextColor(Color.parseColor("#00aeef"));
                    }
                    Log.e("lstFunctions", lstFunctions.size() + "");
                    for (int i = 0; i < lstFunctions.size(); i++) {
                        Log.e("isSelected", "11" + lstFunctions.get(i).isSelected);
                    }
                    // Rows are compared by their name view's identity. The clicked row is skipped
                    // only while it is selected; a row toggled off gets reset along with the rest.
                    for (Function item : lstFunctions) {
                        if (Function.this.isSelected && Function.this.name == item.name) {
                            continue;
                        }
                        item.icon.setImageResource(item.iconId);
                        item.name.setTextColor(Color.BLACK);
                        item.isSelected = false;
                    }

                    switch (view.getId()) {
                        case R.id.none:
                            slideDown(rvFilter);
                            initConfigs();
                            FilterConfig config = new FilterConfig();
                            config.setConfig("");
                            onFilterSelected(config);
                            resetAdapterEffect();
                            currentFilterConfig = config;
                            intensive.setVisibility(View.GONE);
                            break;
                        case R.id.filter:
                            // Each case points the slider at the adapter's currently selected
                            // config and swaps the shared strip to that adapter. The filter case
                            // reads its list from ResourceUtil rather than from the adapter.
                            currentFilterConfig = ResourceUtil.getFilterConfig().get(filterAdapter.getSelectedFilterIndex());
                            rvFilter.setAdapter(filterAdapter);
                            rvFilter.scrollToPosition(getPositionToScroll(filterAdapter));
                            break;
                        case R.id.dust:
                            currentFilterConfig = dustAdapter.getFilterEffects().get(dustAdapter.getSelectedFilterIndex());
                            rvFilter.setAdapter(dustAdapter);
                            rvFilter.scrollToPosition(getPositionToScroll(dustAdapter));
                            break;
                        case R.id.mask:
                            currentFilterConfig = maskAdapter.getFilterEffects().get(maskAdapter.getSelectedFilterIndex());
                            rvFilter.setAdapter(maskAdapter);
                            rvFilter.scrollToPosition(getPositionToScroll(maskAdapter));
                            break;
                        case R.id.light:
                            currentFilterConfig = lightAdapter.getFilterEffects().get(lightAdapter.getSelectedFilterIndex());
                            rvFilter.setAdapter(lightAdapter);
                            rvFilter.scrollToPosition(getPositionToScroll(lightAdapter));
                            break;
                        case R.id.gradient:
                            currentFilterConfig = gradientAdapter.getFilterEffects().get(gradientAdapter.getSelectedFilterIndex());
                            rvFilter.setAdapter(gradientAdapter);
                            rvFilter.scrollToPosition(getPositionToScroll(gradientAdapter));
                            break;
                    }
                    // The strip slides up only for a row that is now selected, and the slider
                    // follows the same empty-or-type-0 rule as onFilterSelected.
                    if (isSelected) {
                        slideUp(rvFilter);
                        if (currentFilterConfig.getConfig().isEmpty() || currentFilterConfig.getType() == 0) {
                            intensive.setVisibility(View.GONE);
                        } else {
                            intensive.setVisibility(View.VISIBLE);
                            intensive.setProgress(currentFilterConfig.getIntensive() / 100f);
                        }
                    } else {
                        intensive.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Timer seconds paired with the icon shown on the clock view.
     */
    enum COUNT_DOWN {
        NONE(0, R.drawable.ic_clock),
        THREE(3, R.drawable.ic_circle_three),
        FIVE(5, R.drawable.ic_circle_five),
        NINE(9, R.drawable.ic_circle_nine);

        private int time;
        private int resource;

        COUNT_DOWN(int time, int resource) {
            this.time = time;
            this.resource = resource;
        }

        public int getResource() {
            return resource;
        }

        public int getTime() {
            return time;
        }
    }

    /**
     * Portrait aspect ratios stored as width and height: getName gives "4:5", and getRatio gives 5
     * / 4 = 1.25.
     */
    public enum RATIO {
        R_1_1(1, 1),
        R_3_4(3, 4),
        R_4_5(4, 5);

        private int width;
        private int height;

        RATIO(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public String getName() {
            return width + ":" + height;
        }

        public float getRatio() {
            return (float) height / width;
        }
    }

    @Override
    public void onBackPressed() {
        // Both StartMode values take the same path, closing through AppManage with ads. Any other
        // value falls through to the double-back or exit-screen logic.
        if (AppManage.mysharedpreferences.getString("StartMode", "").equalsIgnoreCase("DoubleStart")) {
            AppManage.getInstance(this).CloseActivityWithAds(this, "true");
        } else if (AppManage.mysharedpreferences.getString("StartMode", "").equalsIgnoreCase("SingleStart")) {
            AppManage.getInstance(this).CloseActivityWithAds(this, "true");
        } else {
            if (AppManage.mysharedpreferences.getString("DoubleBackToExit", "").equalsIgnoreCase("on")) {
                // A second press within the 2000 ms window closes every activity in the task.
                if (doubleBackToExitPressedOnce) {
                    finishAffinity();
                } else {
                    this.doubleBackToExitPressedOnce = true;
                    Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            doubleBackToExitPressedOnce = false;
                        }
                    }, 2000);
                }

            } else {
                // Without double-back, the exit screen opens with no transition and this activity
                // finishes.
                Intent intent = new Intent(this, ExitActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finish();
            }
        }
    }
}
