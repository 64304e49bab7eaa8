package com.lanlenix.utils;

import android.content.Context;

import com.lanlenix.model.other.AdLunboData;

/**
 * Opens a tapped ad (see SchemeUtils.openAd).
 */
public class AdNavigator {

    public static void openAd(Context context, AdLunboData ad) {
        SchemeUtils.openAd(context, ad);
    }
}
