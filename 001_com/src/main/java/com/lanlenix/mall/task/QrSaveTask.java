package com.lanlenix.mall.task;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.Observable;
import rx.Subscriber;

/**
 * Writes a loaded image (a shop's QR code or a photo) as a JPEG into the pictures folder and
 * emits the written file; a failed write is emitted as the error.
 */
public class QrSaveTask implements Observable.OnSubscribe<File> {
    private final Bitmap bitmap;
    private final String url;

    public QrSaveTask(Bitmap bitmap, String url) {
        this.bitmap = bitmap;
        this.url = url;
    }

    @Override
    public void call(Subscriber<? super File> subscriber) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "lanlenix");
        dir.mkdirs();
        File file = new File(dir, Math.abs(String.valueOf(url).hashCode()) + "_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            subscriber.onNext(file);
            subscriber.onCompleted();
        } catch (IOException e) {
            subscriber.onError(e);
        }
    }
}
