package com.lanlenix.utils;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.lanlenix.base.SmmApplication;

/**
 * Whether the wallet offers its lock (fingerprint or gesture): only on devices that can read a
 * fingerprint.
 */
public class WalletFeature {
    public static boolean isEnabled() {
        return FingerprintManagerCompat.from(SmmApplication.getAppContext()).isHardwareDetected();
    }
}
