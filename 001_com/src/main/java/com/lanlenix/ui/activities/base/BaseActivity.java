/*
 * Base for the app's activities. It wraps each context in the stored language, offers ButterKnife
 * binding, and reports visibility and the current activity to SMMAPP on resume and pause. It also
 * installs a process-wide crash handler that relaunches the launcher activity.
 */
package com.lanlenix.ui.activities.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.lanlenix.application.SMMAPP;
import com.lanlenix.util.LocaleHelper;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The default handler that was in place before any activity replaced it; it is static, so all
     * activities share it.
     */
    private static Thread.UncaughtExceptionHandler sPriorHandler;
    private static boolean sPriorHandlerSaved;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.setLocale(newBase, LocaleHelper.getLanguage(newBase)));
    }

    public void bindingButterKnife(BaseActivity activity) {

        ButterKnife.bind(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relaunch the app from its launcher activity on any uncaught exception
        if (!sPriorHandlerSaved) {
            sPriorHandler = Thread.getDefaultUncaughtExceptionHandler();
            sPriorHandlerSaved = true;
        }
        // Each onCreate installs a new handler tied to that activity, replacing the one set by an
        // earlier activity.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Log.e("BaseActivity", "Uncaught exception in thread " + t.getName(), e);
                Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mStartActivity);
                // Hands the exception to the prior handler, which reports the crash to the system
                // and ends the process, so the launcher activity starts in a fresh one.
                if (sPriorHandler != null) {
                    sPriorHandler.uncaughtException(t, e);
                }
                System.exit(2);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause, so the flag is true while this activity is in the foreground.
        SMMAPP.setIsVisible(true);
        SMMAPP.setApplicationContext(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        SMMAPP.setIsVisible(false);
    }
}
