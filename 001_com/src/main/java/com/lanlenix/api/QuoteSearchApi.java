/*
 * Sends a quote search GET with the keyword url-encoded and the category appended as given.
 */
package com.lanlenix.api;

import com.lanlenix.model.Quotation_main.Quo_search_Bean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.network.ApiCallback;
import app.network.ApiConfig;
import com.android.volley.Request;

/**
 * Quote search by keyword within a category ("spot", "future").
 */
public class QuoteSearchApi extends UserApi {

    public static void search(String keyword, String category, ApiCallback callback) {
        String query = keyword;
        try {
            // Every Java platform must support UTF-8, so the raw-keyword fallback is not reached
            // in practice; e.g. "copper wire" becomes "copper+wire".
            query = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        sendStringRequest(Quo_search_Bean.class, Request.Method.GET, ApiConfig.appName, ApiConfig.quoteUrl + "/search?keyword=" + query + "&category=" + category, null, callback);
    }
}
