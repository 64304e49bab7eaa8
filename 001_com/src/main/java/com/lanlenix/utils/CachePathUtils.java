package com.lanlenix.utils;

/**
 * A shrunk copy of a picture to upload (see BitmapUtils2.compress).
 */
public class CachePathUtils {

    public static String compressToCache(String path) {
        return BitmapUtils2.compress(path);
    }
}
