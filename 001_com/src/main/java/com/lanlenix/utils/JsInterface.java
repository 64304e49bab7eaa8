package com.lanlenix.utils;

import android.webkit.WebView;

/**
 * The object the hybrid pages reach as window.smmappjs.
 */
public class JsInterface {
    public final WebView webView;

    public JsInterface(WebView webView) {
        this.webView = webView;
    }
}
