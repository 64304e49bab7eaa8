package com.lanlenix.mine.activity.my;

import com.lanlenix.view.dialog.PhotoPickDialog;

/**
 * The photo source picked after the storage permission: "拍照" opens the picker on the camera
 * (mode 2), the album otherwise (mode 0).
 */
public class PermissionCallback implements PhotoPickDialog.PhotoPickListener {

    private final EditDataActivity activity;
    private final PhotoPickDialog dialog;

    public PermissionCallback(EditDataActivity activity, PhotoPickDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onOptionSelected(String type) {
        dialog.dismiss();
        activity.openImageSelector("拍照".equals(type) ? 2 : 0);
    }
}
