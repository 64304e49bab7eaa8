/*
 * Turns the photo dialog's choice into a pickImage call, camera as type 2 and album as type 0, and
 * always dismisses the dialog, even for any other option.
 */
package app.question.expert;

import com.lanlenix.view.dialog.PhotoPickDialog;

public class ImagePickListener implements PhotoPickDialog.PhotoPickListener {
    final ExpertInfoFragment fragment;
    final PhotoPickDialog dialog;

    public ImagePickListener(ExpertInfoFragment expertInfoFragment, PhotoPickDialog imagePickDialog) {
        this.fragment = expertInfoFragment;
        this.dialog = imagePickDialog;
    }

    @Override
    public void onOptionSelected(String option) {
        if (option.equals("拍照")) {
            this.fragment.pickImage(2);
        } else if (option.equals("相册")) {
            this.fragment.pickImage(0);
        }
        this.dialog.dismiss();
    }
}
