/*
 * Fetches a news list or a news article from a caller-given url through NetworkRequest.fetch,
 * naming the class the reply is parsed into so the listener receives that bean.
 */
package com.lanlenix.api;

import com.android.volley.Response;
import com.lanlenix.model.information.Information_Landing;
import com.lanlenix.model.information.Information_main_bean;

/**
 * News lists and news contents by url, parsed for a Volley listener.
 */
public class NewsRequest {

    public static void requestNewsList(Response.Listener<Information_main_bean> listener, String url, Response.ErrorListener errorListener) {
        // The class passed here must match the listener's type parameter.
        NetworkRequest.fetch(url, Information_main_bean.class, listener, errorListener);
    }

    public static void requestNewsContents(Response.Listener<Information_Landing> listener, String url, Response.ErrorListener errorListener) {
        NetworkRequest.fetch(url, Information_Landing.class, listener, errorListener);
    }
}
