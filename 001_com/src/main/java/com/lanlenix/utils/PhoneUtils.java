/*
 * Forwards every dialling call, under several method names and both argument orders, to PhoneUtil:
 * numbers go to dialNumber and the hotline overloads go to dialHotline.
 */
package com.lanlenix.utils;

import android.content.Context;

/**
 * Dialling under the names some screens use; PhoneUtil opens the dialler.
 */
public class PhoneUtils {

    public static void call(String number, Context context) {
        PhoneUtil.dialNumber(context, number);
    }

    public static void callPhone(String number, Context context) {
        PhoneUtil.dialNumber(context, number);
    }

    public static void dial(String number, Context context) {
        PhoneUtil.dialNumber(context, number);
    }

    /**
     * The argument order is swapped from dial(String, Context); both end up as dialNumber(context,
     * number).
     */
    public static void dial(Context context, String number) {
        PhoneUtil.dialNumber(context, number);
    }

    /** The customer service number. */
    public static void call(Context context) {
        PhoneUtil.dialHotline(context);
    }

    public static void callHotline(Context context) {
        PhoneUtil.dialHotline(context);
    }
}
