// Stand-in for the ad SDK's AppManage. Ad services are not rebuilt here: nothing is loaded or
// shown, and each call is only logged under the tag "AppManage".
package com.pesonal.adsdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ViewGroup;

public class AppManage {

    /** The app's own preferences, where the SDK's keys (StartMode, DoubleBackToExit, BannerAdLoadPlace) are read. */
    public static SharedPreferences mysharedpreferences;
    public static String[] ADMOB_B = {""};
    public static String[] FACEBOOK_B = {""};

    private static final String TAG = "AppManage";
    private static AppManage instance;

    public static AppManage getInstance(Context context) {
        mysharedpreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        if (instance == null) {
            instance = new AppManage();
        }
        return instance;
    }

    public void loadInterstitialAd(Activity activity) {
        Log.i(TAG, "loadInterstitialAd: no ad");
    }

    public void ShowInterstitialAdsOnCreate(Activity activity) {
        Log.i(TAG, "ShowInterstitialAdsOnCreate: no ad");
    }

    public void showBanner(ViewGroup container, String admobId, String facebookId) {
        Log.i(TAG, "showBanner: no ad");
    }

    public void CloseActivityWithAds(Activity activity, String isFinish) {
        Log.i(TAG, "CloseActivityWithAds: no ad");
        activity.finish();
    }
}
