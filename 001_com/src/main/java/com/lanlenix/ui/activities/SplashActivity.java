/*
 * Shows a splash layout for a fixed delay and then routes by the stored session. With no token or
 * no user type it opens the tutorial; otherwise it opens MainActivity with a number chosen from
 * the user type. In both cases the splash finishes itself once the delayed task runs.
 */
package com.lanlenix.ui.activities;

import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;

import com.lanlenix.R;
import com.lanlenix.util.DataCenter;

public class SplashActivity extends AppCompatActivity {
    /**
     * Delay in milliseconds, which is 1.5 seconds here.
     */
    private static int SPLASH_TIME_OUT = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // DataCenter must be initialized with a context before getInstance is used below.
        DataCenter.init(this);
        // If either value is empty, the user is sent to the tutorial even when the other value is
        // set.
        if (TextUtils.isEmpty(DataCenter.getInstance().getToken()) || TextUtils.isEmpty(DataCenter.getInstance().getUserType())) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This method will be executed once the timer is over
                    TutorialActivity.open(SplashActivity.this);
                    // close this activity
                    finish();
                }
            }, SPLASH_TIME_OUT);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This method will be executed once the timer is over
                    // Start your app main activity
                    switch (DataCenter.getInstance().getUserType()) {
                        case "MOBILE_CLIENT":
                            MainActivity.open(SplashActivity.this, 2);
                            break;
                        case "MOBILE_STORE":
                            MainActivity.open(SplashActivity.this, 3);
                            break;
                        case "MOBILE_DRIVER":
                            MainActivity.open(SplashActivity.this, 4);
                            break;
                    }

                    // close this activity
                    finish();
                }
            }, SPLASH_TIME_OUT);
        }


    }
}
