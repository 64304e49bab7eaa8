/*
 * Turns accelerometer readings into one of four ActivityInfo screen-orientation constants and
 * passes them to a callback. The sensor listener converts each event into an angle in degrees and
 * posts it as message 1 to the handler, which sorts the angle into ranges and calls
 * OrientationCallback. Listening follows the given activity's lifecycle: the sensor is registered
 * when that activity starts and unregistered when it stops, and the lifecycle callbacks remove
 * themselves when it is destroyed.
 */
package com.lanlenix.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class OrientationHelper {
    public Activity activity;
    public SensorManager sensorManager;
    public Sensor sensor;
    public OrientationListener sensorListener;
    public OrientationCallback listener;

    public OrientationHelper(Activity act, OrientationCallback callback) {
        this.activity = act;
        this.listener = callback;
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Field initializers run before the constructor body, so orientationHandler and
        // lifecycleCallbacks are already set here.
        sensorListener = new OrientationListener(orientationHandler);
        // The sensor is registered only in onActivityStarted, so if the activity has already
        // started, no readings arrive until its next start.
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the helper must be
     * built on a thread that has one, and the callback runs on that thread.
     */
    public Handler orientationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (listener == null) {
                        break;
                    }
                    int orientation = msg.arg1;
                    // Example: 90 falls in (45, 135) and reports reverse landscape. The value −1,
                    // sent when the device lies too flat, matches no branch and reports nothing.
                    if ((orientation > 45) && (orientation < 135)) {
                        listener.onOrientationChanged(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    } else if (orientation > 135 && orientation < 225) {
                        listener.onOrientationChanged(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    } else if (orientation > 225 && orientation < 315) {
                        listener.onOrientationChanged(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else if ((orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45)) {
                        listener.onOrientationChanged(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
            }
        }
    };

    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // These callbacks are application-wide, so each one compares against the helper's own
            // activity and ignores all others.
            if (OrientationHelper.this.activity != null && activity == OrientationHelper.this.activity) {
                sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (OrientationHelper.this.activity != null && activity == OrientationHelper.this.activity) {
                sensorManager.unregisterListener(sensorListener);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (OrientationHelper.this.activity != null && activity == OrientationHelper.this.activity) {
                OrientationHelper.this.activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            }
        }
    };

    public interface OrientationCallback {
        void onOrientationChanged(int orientation);
    }

    public static class OrientationListener implements SensorEventListener {
        public Handler target;


        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        public OrientationListener(Handler targetHandler) {
            target = targetHandler;
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = -event.values[0];
            float y = -event.values[1];
            float z = -event.values[2];
            float magnitude = x * x + y * y;
            int orientation = -1;
            // x*x + y*y is the squared in-plane component. Unless it is at least half of |z|
            // (compared squared, with a factor of 4), the device counts as too flat and the
            // orientation stays −1.
            if (magnitude * 4 >= z * z) {
                float oneEightyOverPi = 57.29578f;
                float angle = (float) Math.atan2(-y, x) * oneEightyOverPi;
                // atan2 in degrees lies in (−180, 180], so 90 − angle falls in [−90, 270]; the
                // loops wrap it into [0, 360). Example: values[0] = −9.8 with the other axes at 0
                // gives angle 0 and orientation 90, while angle 135 gives −45 and then 315.
                orientation = 90 - Math.round(angle);
                while (orientation >= 360) {
                    orientation -= 360;
                }
                while (orientation < 0) {
                    orientation += 360;
                }
            }
            if (target != null) {
                // arg1 carries the angle; message code 1 is the only one the handler acts on.
                target.obtainMessage(1, orientation, 0).sendToTarget();
            }
        }
    }
}
