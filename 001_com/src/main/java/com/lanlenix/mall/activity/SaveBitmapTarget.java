/*
 * Glide target that writes a loaded image to storage on the IO scheduler, then shows the saved
 * path or a failure in a toast on the main thread. In chat mode it first stamps the bitmap with
 * the user's contact and id, as the viewer's background does. It registers each save with the
 * activity's subscriptions so onDestroy can cancel it.
 */
package com.lanlenix.mall.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.lanlenix.group.ui.utils.Utils;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.ColorUtils2;

import java.io.File;

import app.media.BitmapSaver;

import rx.Observable;
import rx.Subscription;

import com.lanlenix.utils.RxSchedulers;

import com.bumptech.glide.request.transition.Transition;

public class SaveBitmapTarget extends CustomTarget<Bitmap> {
    public final PhotoViewPagerActivity activity;
    public final String filePath;

    public SaveBitmapTarget(PhotoViewPagerActivity activity, String filePath) {
        this.activity = activity;
        this.filePath = filePath;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        BitmapSaver saver;
        // Same name rule as PhotoViewPagerActivity.initData: cellphone, else email, then the user
        // id, joined by a newline when both exist.
        if(activity.showChat){
            String name = "";
            if (!UserInfoManager.INS().get().data.user.cellphone.equals(""))
                name = UserInfoManager.INS().get().data.user.cellphone;
            else if (!UserInfoManager.INS().get().data.user.email.equals(""))
                name = UserInfoManager.INS().get().data.user.email;
            if (!name.equals("")) {
                name = name + "\n" + UserInfoManager.INS().get().data.user.user_id;
            } else {
                name = name + UserInfoManager.INS().get().data.user.user_id;
            }
            Bitmap bitmap=Utils.INSTANCE.addWatermark(resource, name, ColorUtils2.parseColor("#50273249"), 30f,false);
            saver = new BitmapSaver(bitmap, filePath);
        }else{
            saver = new BitmapSaver(resource, filePath);
        }
        // BitmapSaver is the Observable source and emits the written File. The write runs off the
        // main thread, only the path string goes on, and the toasts are shown on the main thread.
        Subscription subscription = Observable.create(saver)
                .subscribeOn(RxSchedulers.io())
                .map(SaveBitmapTarget::absolutePathOf)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(this::showSavedToast, this::showSaveFailedToast);
        // Registering the save here lets onDestroy's unsubscribe stop the toast callbacks for a
        // destroyed activity.
        activity.subscriptions.add(subscription);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }

    public static String absolutePathOf(File file) {
        return file.getAbsolutePath();
    }

    private void showSavedToast(String imagePath) {
        Toast.makeText(activity, "图片已保存至" + imagePath, Toast.LENGTH_LONG).show();
    }

    /**
     * Any error from the save ends here: the stack trace is printed and a generic failure toast is
     * shown.
     */
    private void showSaveFailedToast(Throwable throwable) {
        throwable.printStackTrace();
        Toast.makeText(activity, "图片保存失败", Toast.LENGTH_LONG).show();
    }
}
