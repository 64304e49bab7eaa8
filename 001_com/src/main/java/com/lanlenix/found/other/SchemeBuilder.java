package com.lanlenix.found.other;

import urls.UrlUtils;

/**
 * Turns an app scheme (smmapp://mall/...) into the page address a hybrid screen opens.
 */
public class SchemeBuilder {

    public static String build(String scheme) {
        return UrlUtils.normalizeUrl(scheme);
    }
}
