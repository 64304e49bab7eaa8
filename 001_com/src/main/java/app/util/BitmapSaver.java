/*
 * Saves a Bitmap as a PNG and hands the result to an RxJava subscriber as a File. The constructor
 * sets the file name and, below Android 10, a public Pictures/smm directory. call dispatches on
 * SDK level: older versions write straight to that directory, while Android 10 and later insert a
 * MediaStore row under Pictures/smm and write through its stream. A null bitmap or any exception
 * goes to onError; a save reports the file through onNext.
 */
package app.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.lanlenix.base.SmmApplication;
import com.lanlenix.utils.StringEncoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import rx.Observable;
import rx.Subscriber;

/**
 * rx call to save a bitmap
 */
public class BitmapSaver implements Observable.OnSubscribe<File> {

    /**
     * directory for image
     */
    public String directory;

    /**
     * name of file
     */
    public String fileName;

    /**
     * instance of a bitmap
     */
    public Bitmap bitmap;

    /**
     * context
     */
    public Context context;

    /**
     * call to save a image
     *
     * @param bitmap instance of a bitmap
     * @param url    url of this bitmap
     */
    public BitmapSaver(Bitmap bitmap, String url) {
        // The file name is derived from the image URL by buildFileName.
        this(buildFileName(url), bitmap);
    }

    public BitmapSaver(String fileName, Bitmap bitmap) {
        this.fileName = fileName;
        this.bitmap = bitmap;
        // The application context is kept for its ContentResolver, which saveViaMediaStore uses.
        this.context = SmmApplication.getInstance();

        // 为了兼容Android 10以下版本
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // directory stays null on Android 10 and later, where only saveViaMediaStore runs and
            // it is never read.
            directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/smm";
        }
    }

    /**
     * call to save a image with os version
     *
     * @param subscriber subscriber
     */
    @Override
    public void call(final Subscriber<? super File> subscriber) {
        if (bitmap == null) {
            subscriber.onError(new NullPointerException("Bitmap is null"));
            return;
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10 (API 29) 及以上
                saveViaMediaStore(subscriber);
            } else {
                // Android 10 以下
                saveToDirectory(subscriber);
            }
        } catch (Exception e) {
            e.printStackTrace();
            subscriber.onError(e);
        }
    }

    public final void saveToDirectory(Subscriber<? super File> subscriber) throws Exception {
        File dir = new File(directory);
        if (!dir.exists()) {
            // If mkdirs fails, FileOutputStream throws, and call passes that to onError.
            dir.mkdirs();
        }

        File file = new File(dir, fileName);
        Log.d("RxSaveBitmap", "filename: " + fileName);
        FileOutputStream fos = new FileOutputStream(file);
        try {
            // PNG is lossless, so Android ignores the quality value of 90.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
        } finally {
            // The stream is closed even if compress or flush throws; the exception still reaches
            // call.
            fos.close();
        }

        subscriber.onNext(file);
    }

    public final void saveViaMediaStore(Subscriber<? super File> subscriber) throws Exception {
        ContentResolver resolver = context.getContentResolver();

        // Android 10 推荐使用 MediaStore 保存图片
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // RELATIVE_PATH and DISPLAY_NAME place the entry at Pictures/smm/fileName on shared
        // storage.
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/smm");

        Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

        if (imageUri != null) {
            OutputStream os = resolver.openOutputStream(imageUri);
            if (os != null) {
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, os);
                    os.flush();
                } finally {
                    os.close();
                }
            }

            // Android 10 的分区存储不允许直接返回文件路径，只能返回 Uri。如果非要文件路径，这里返回公开路径
            String publicPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/smm/" + fileName;
            subscriber.onNext(new File(publicPath));
            Log.d("RxSaveBitmap", "Saved with MediaStore: " + imageUri);
        } else {
            subscriber.onError(new Exception("Failed to create MediaStore entry"));
        }
    }

    /**
     * build a name of file
     *
     * @param url complete url
     * @return file name
     */
    public static String buildFileName(String url) {
        // Only a "?" after index 0 takes this branch. The query is dropped, and the extension is
        // kept when its dot follows the last slash: "h/a/b.jpg?w=1" gives encode("h/a/b.jpg") +
        // ".jpg", while "h/a/b?w=1" gets ".png". Other URLs get a timestamp name, so each save
        // makes a new file.
        if (url.indexOf("?") > 0) {
            String cleanUrl = url.substring(0, url.indexOf("?"));
            int dot = cleanUrl.lastIndexOf(".");
            String ext = dot > cleanUrl.lastIndexOf("/") ? cleanUrl.substring(dot) : ".png";
            return StringEncoder.encode(cleanUrl) + ext;
        }
        return System.currentTimeMillis() + ".png";
    }
}
