package com.lanlenix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Pictures for upload and display: shrinks a photo file into a JPEG copy, flattens transparency.
 */
public class BitmapUtils2 {

    /** Longest side of an upload, in pixels. */
    private static final int MAX_SIDE = 1280;

    /**
     * A JPEG copy of the picture file no larger than MAX_SIDE, in the app's store folder; the
     * original path when the file cannot be read or written.
     */
    public static String compress(String path) {
        if (StringUtils.isEmpty(path) || !new File(path).isFile()) {
            return path;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        File out = new File(AppDirUtils.getStoreDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            removeAlpha(bitmap).compress(Bitmap.CompressFormat.JPEG, 80, stream);
            return out.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return path;
        }
    }

    public static String getCompressPath(String path) {
        return compress(path);
    }

    public static String resolvePath(String path) {
        return compress(path);
    }

    public static Bitmap getBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public static boolean hasAlpha(Bitmap bitmap) {
        return bitmap != null && bitmap.hasAlpha();
    }

    /** The picture drawn on white, without transparency. */
    public static Bitmap removeAlpha(Bitmap bitmap) {
        if (!hasAlpha(bitmap)) {
            return bitmap;
        }
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return out;
    }
}
