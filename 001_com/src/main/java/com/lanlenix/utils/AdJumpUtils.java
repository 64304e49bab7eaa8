package com.lanlenix.utils;

import android.content.Context;

import com.lanlenix.model.other.AdLunboData;

/**
 * Opens a tapped ad (see SchemeUtils.openAd).
 */
public class AdJumpUtils {

    public static void openAd(Context context, AdLunboData ad) {
        SchemeUtils.openAd(context, ad);
    }
}
