/*
 * Connects the photo pick dialog to the profile editor: the chosen option text picks an image
 * picker mode, then the dialog closes.
 */
package com.lanlenix.found.question.activity;

import com.lanlenix.view.dialog.PhotoPickDialog;

public class PhotoPickCallback implements PhotoPickDialog.PhotoPickListener {

    private final SubAnsUserMessageActivity activity;

    private final PhotoPickDialog dialog;

    PhotoPickCallback(SubAnsUserMessageActivity activity, PhotoPickDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onOptionSelected(String option) {
        if (option.equals("拍照")) {
            activity.requestPickPermission(2);
        } else if (option.equals("相册")) {
            activity.requestPickPermission(0);
        }
        // Unmatched option text also reaches this line, so the dialog closes whichever text was
        // chosen.
        dialog.dismiss();
    }
}
