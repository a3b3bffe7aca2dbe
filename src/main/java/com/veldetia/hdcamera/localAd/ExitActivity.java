/*
 * Offers a yes/no choice on leaving the app: yes closes every activity of the task, and no reopens
 * the camera screen and closes this one.
 */
package com.veldetia.hdcamera.localAd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.veldetia.demo.R;
import com.veldetia.hdcamera.activity.CameraActivity;

/** Asks whether to leave the app: yes leaves it, no goes back to the camera screen. */
public class ExitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishAffinity finishes this activity and every one below it in the same task,
                // so no earlier screen is left to come back to.
                finishAffinity();
            }
        });
        findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new camera screen is started because the back handler's exit path had finished
                // the previous one.
                startActivity(new Intent(ExitActivity.this, CameraActivity.class));
                // Finishing here keeps the exit screen off the back stack, so back from the new
                // camera screen does not land on it.
                finish();
            }
        });
    }
}
