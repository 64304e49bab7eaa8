package com.lanlenix.utils;

import android.app.KeyguardManager;
import android.content.Context;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.lanlenix.base.SmmApplication;

public class FingerprintUtils {

    /**
     * This method checks if the fingerprint can be used for authentication. Prerequisites:
     * fingerprint manager available. lock screen with a secure lock enabled. fingerprint recognized
     * by this device. A message is shown whenever a check fails.
     *
     * @param context     The {@link Context}
     * @param showMessage Not used
     * @return A boolean to indicate if fingerprint authentication can be performed
     */
    public static boolean checkFingerprintReady(Context context, boolean showMessage) {
        // Checks run in order: hardware, then secure lock screen, then enrolled fingerprints. The
        // first one that fails shows its toast and returns false, so at most one message appears
        // whatever showMessage is.
        FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(context);
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

        // Check if the fingerprint sensor is present.
        if (!fingerprintManager.isHardwareDetected()) {
            String text = "当前设备不支持指纹验证";
            ToastUtils.show(text);
            return false;
        } else if (!keyguardManager.isKeyguardSecure()) {
            // Check if the device is secure with a valid PIN/password.
            String text = "当前设备未处于安全保护状态";
            ToastUtils.show(text);
            return false;
        } else if (!fingerprintManager.hasEnrolledFingerprints()) {
            // Check if the fingerprint sensor has at least one fingerprint enrolled.
            String text = "当前设备未录入指纹";
            ToastUtils.show(text);
            return false;
        }
        return true;
    }

    /**
     * 查看系统是否支持指纹验证
     */
    public static boolean isFingerprintHardwareDetected() {
        // Uses the application instance, so it needs no Context and shows no message.
        FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(SmmApplication.getInstance());
        return fingerprintManager.isHardwareDetected();
    }
}
