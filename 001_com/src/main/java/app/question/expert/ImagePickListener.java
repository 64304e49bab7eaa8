package app.question.expert;

import com.lanlenix.view.dialog.ImagePickDialog;

public class ImagePickListener implements ImagePickDialog.ImageChoiceListener {
    final ExpertInfoFragment fragment;
    final ImagePickDialog dialog;

    public ImagePickListener(ExpertInfoFragment expertInfoFragment, ImagePickDialog imagePickDialog) {
        this.fragment = expertInfoFragment;
        this.dialog = imagePickDialog;
    }

    @Override
    public void onImageChoice(String str) {
        // Only these two labels start a pick, with type 2 and type 0 respectively. The dialog is
        // dismissed for any label.
        if (str.equals("拍照")) {
            this.fragment.pickImage(2);
        } else if (str.equals("相册")) {
            this.fragment.pickImage(0);
        }
        this.dialog.dismiss();
    }
}
