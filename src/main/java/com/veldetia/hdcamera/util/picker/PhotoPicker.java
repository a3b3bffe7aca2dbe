/*
 * Builds the intent for PhotoPickerActivity and starts it for a result. setPhotoCount stores the
 * count as an extra, and start aims the intent at the picker, so calls run builder, then the
 * setters, then start.
 */
package com.veldetia.hdcamera.util.picker;

import android.app.Activity;
import android.content.Intent;

/** Opens the photo picker for a result: the picked paths come back under KEY_SELECTED_PHOTOS. */
public class PhotoPicker {

    /**
     * The caller's onActivityResult must match this request code to read KEY_SELECTED_PHOTOS.
     */
    public static final int REQUEST_CODE = 233;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    /**
     * Package-private, so PhotoPickerActivity can read it; when absent, the picker takes 1.
     */
    static final String EXTRA_MAX_COUNT = "MAX_COUNT";

    private final Intent options = new Intent();

    public static PhotoPicker builder() {
        return new PhotoPicker();
    }

    public PhotoPicker setPhotoCount(int photoCount) {
        options.putExtra(EXTRA_MAX_COUNT, photoCount);
        return this;
    }

    /** The picker has no preview screen: only false is asked for. */
    public PhotoPicker setPreviewEnabled(boolean previewEnabled) {
        // The argument is ignored.
        return this;
    }

    /** The picker has no camera tile: only false is asked for. */
    public PhotoPicker setShowCamera(boolean showCamera) {
        // The argument is ignored.
        return this;
    }

    public void start(Activity activity) {
        options.setClass(activity, PhotoPickerActivity.class);
        activity.startActivityForResult(options, REQUEST_CODE);
    }
}
