package com.lanlenix.utils;

/**
 * Which links the app follows: its own smmapp:// links, web pages and phone numbers.
 */
public class LinkUtils {

    public static boolean isValid(String url) {
        return StringUtils.isNotEmpty(url)
                && (url.startsWith("smmapp://") || url.startsWith("tel:") || StringUtils.isUrl(url));
    }
}
