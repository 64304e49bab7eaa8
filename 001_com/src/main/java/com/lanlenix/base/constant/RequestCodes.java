package com.lanlenix.base.constant;

/**
 * Request codes of screens started for a result.
 */
public final class RequestCodes {
    /** The alarm (yujing) settings screen; YujingSettingActivity starts itself with 1. */
    public static final int ALARM_SETTING = 1;

    private RequestCodes() {
    }
}
