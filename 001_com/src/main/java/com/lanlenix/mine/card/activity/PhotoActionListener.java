/*
 * Maps the option picked in ImageSourceDialog for one image position to OtherCardActivity: view,
 * camera or album.
 */
package com.lanlenix.mine.card.activity;

import com.lanlenix.mall.activity.SinglePhotoActivity;
import com.lanlenix.view.dialog.ImageSourceDialog;

public class PhotoActionListener implements ImageSourceDialog.ImageSourceListener {
    private final OtherCardActivity activity;
    private final int position;
    private final ImageSourceDialog dialog;

    PhotoActionListener(OtherCardActivity activity, int position, ImageSourceDialog dialog) {
        this.activity = activity;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onOptionPicked(String option) {
        if (option.equals("查看")) {
            // position indexes activity.images, built cover first then back.
            SinglePhotoActivity.launch(activity, "查看图片", activity.images.get(position));
        } else if (option.equals("拍照")) {
            activity.openImagePicker(2);
        } else if (option.equals("相册")) {
            activity.openImagePicker(0);
        }
        // The dialog closes after any option, including unrecognized ones.
        dialog.dismiss();
    }
}
