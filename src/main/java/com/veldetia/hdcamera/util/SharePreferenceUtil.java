/*
 * Keeps a counter in the default shared preferences that goes up by one on each call.
 */
package com.veldetia.hdcamera.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharePreferenceUtil {

    public static final String COUNTER = "counter";

    /** Adds one to the launch counter kept in the app's shared preferences. */
    public static void increaseCounter(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key reads as 0, so the first call stores 1; apply writes in the background,
        // and two fast calls from different threads could both read the same old value.
        preferences.edit().putInt(COUNTER, preferences.getInt(COUNTER, 0) + 1).apply();
    }
}
