/*
 * Aliases: the three path methods return BitmapUtils2.compress's result (a shrunk JPEG copy's
 * path, or the input path when it cannot be shrunk), and the other two decode a picture resource.
 */
package com.lanlenix.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Picture files ready to send (shrunk by BitmapUtils2) and pictures from resources.
 */
public class FilePathUtils {

    public static String compress(String path) {
        return BitmapUtils2.compress(path);
    }

    public static String compressImage(String path) {
        return BitmapUtils2.compress(path);
    }

    public static String toSendablePath(String path) {
        return BitmapUtils2.compress(path);
    }

    /**
     * decodeResource returns null when the resource cannot be decoded as a picture.
     */
    public static Bitmap readBitmap(Resources resources, int resId) {
        return BitmapFactory.decodeResource(resources, resId);
    }

    public static Bitmap decodeBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
