/*
 * Runs as the launcher: gets the AppManage instance with this activity, starts the camera screen
 * and finishes itself at once.
 */
package com.veldetia.hdcamera.localAd;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pesonal.adsdk.AppManage;
import com.veldetia.hdcamera.activity.CameraActivity;

import java.util.ArrayList;

/** The launcher: readies the ad helper, then opens the camera screen. */
public class SplashActivity extends AppCompatActivity {

    /** Filled by the ad service in a published app; that service is not part of this one, so it stays empty. */
    public static ArrayList<AdModel> adModelArrayList = new ArrayList<AdModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManage.getInstance(this);
        startActivity(new Intent(this, CameraActivity.class));
        // Finishing removes the launcher from the back stack, so back on the camera screen does
        // not return here; the tests assert isFinishing.
        finish();
    }
}
