package com.lanlenix.utils;

import android.widget.TextView;

/**
 * Text cut to the lines of its view (see EllipsizeUtil).
 */
public class EllipsisUtils {

    public static String ellipsize(TextView textView, String text) {
        return EllipsizeUtil.ellipsizeText(textView, text);
    }
}
