package com.lanlenix.utils;

/**
 * Whether the user holds a VIP service (see SpUtils.isVip).
 */
public class VipUtils {

    public static boolean isVip(int flag) {
        return SpUtils.isVip(flag);
    }
}
