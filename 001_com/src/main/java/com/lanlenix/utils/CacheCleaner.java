package com.lanlenix.utils;

import android.view.View;
import android.webkit.CookieManager;

import com.lanlenix.model.Quotation_main.Quotation_details_SQL.Quotation_details_SQL;

import org.litepal.crud.DataSupport;

/**
 * Drops what the last user left behind: the cached responses (CachedRequest) and, for the web
 * pages, their cookies.
 */
public class CacheCleaner {

    public static void clear() {
        DataSupport.deleteAll(Quotation_details_SQL.class);
    }

    public static void clearAll() {
        clear();
        CookieManager.getInstance().removeAllCookies(null);
    }

    public static void setOnClickListeners(View.OnClickListener listener, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }
}
