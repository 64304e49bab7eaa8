/*
 * Glide target for saves from SinglePhotoActivity. Once the image is loaded it writes the bitmap
 * unchanged through BitmapSaver on the IO scheduler, then shows the saved absolute path or a
 * failure message in a toast on the main thread.
 */
package com.lanlenix.mall.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;

import java.io.File;

import app.media.BitmapSaver;

import rx.Observable;
import rx.Subscription;

import com.lanlenix.utils.RxSchedulers;

import com.bumptech.glide.request.transition.Transition;

public class SinglePhotoSaveTarget extends CustomTarget<Bitmap> {
    public final SaveOptionListener listener;
    public final String filePath;

    public SinglePhotoSaveTarget(SaveOptionListener listener, String filePath) {
        this.listener = listener;
        this.filePath = filePath;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        BitmapSaver saver = new BitmapSaver(resource, filePath);
        // BitmapSaver is the Observable source and emits the written File; only its absolute path
        // reaches the success toast.
        Subscription subscription = Observable.create(saver)
                .subscribeOn(RxSchedulers.io())
                .map(SinglePhotoSaveTarget::absolutePathOf)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(this::showSavedToast, this::showSaveFailedToast);
        // Registered with the activity reached through the listener, so that activity's onDestroy
        // unsubscribe drops a pending toast.
        listener.activity.subscriptions.add(subscription);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }

    public static String absolutePathOf(File file) {
        return file.getAbsolutePath();
    }

    private void showSavedToast(String imagePath) {
        Toast.makeText(listener.activity, "图片已保存至" + imagePath, Toast.LENGTH_LONG).show();
    }

    /**
     * Any failure while writing ends here: the stack trace is printed and a generic failure toast
     * is shown.
     */
    private void showSaveFailedToast(Throwable throwable) {
        throwable.printStackTrace();
        Toast.makeText(listener.activity, "图片保存失败", Toast.LENGTH_LONG).show();
    }

}
