/*
 * Save handler for SinglePhotoActivity's option dialog. Choosing "保存到手机" requests storage
 * permission and, only when it is granted, loads the image with Glide into SinglePhotoSaveTarget,
 * which writes it out.
 */
package com.lanlenix.mall.activity;

import com.bumptech.glide.Glide;
import com.lanlenix.utils.PermissionUtils;
import com.lanlenix.view.dialog.SaveOptionDialog;

import permission.PermissionResult;

public class SaveOptionListener implements SaveOptionDialog.SaveListener {
    public final SinglePhotoActivity activity;
    public final String url;

    public SaveOptionListener(SinglePhotoActivity context, String url) {
        this.activity = context;
        this.url = url;
    }

    @Override
    public void onSave(String option) {
        // Other options do nothing. A denied permission is filtered out silently, while an error
        // in the permission stream goes to SinglePhotoSaveErrorCallback.
        if (option.equals("保存到手机")) {
            PermissionUtils.requestStorage(activity.currentActivity).filter(SaveOptionListener::isGranted)
                    .subscribe(permission -> saveToGallery(url, permission), new SinglePhotoSaveErrorCallback(this));
        }
    }

    public static Boolean isGranted(PermissionResult result) {
        return result.granted;
    }

    private void saveToGallery(String url, PermissionResult result) {
        Glide.with(activity)
                .asBitmap()
                .load(url)
                .into(new SinglePhotoSaveTarget(this, url));
    }
}
