package com.lanlenix.utils;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * Sets a cookie for the web pages (the login token for the H5 pages).
 */
public class CookieUtils {

    /** maxAge in seconds; 0 leaves it a session cookie. */
    public static void setCookie(Context context, boolean accept, String url, String name, String value, int maxAge,
                                 String domain, String path, boolean secure, boolean httpOnly) {
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(accept);
        StringBuilder cookie = new StringBuilder(name + "=" + value + "; domain=" + domain + "; path=" + path);
        if (maxAge > 0) {
            cookie.append("; Max-Age=").append(maxAge);
        }
        if (secure) {
            cookie.append("; Secure");
        }
        if (httpOnly) {
            cookie.append("; HttpOnly");
        }
        manager.setCookie(url, cookie.toString());
        manager.flush();
    }
}
