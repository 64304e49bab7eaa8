/*
 * Routes the photo pick dialog's choice back to MyCardActivity. The two known option labels start
 * image picking with count 2 or 0, and the dialog is dismissed after any option, matched or not.
 */
package com.lanlenix.mine.card.activity;

import com.lanlenix.view.dialog.PhotoPickDialog;

public class PickListener implements PhotoPickDialog.PhotoPickListener {

  public final MyCardActivity activity;
  public final PhotoPickDialog dialog;

  public PickListener(MyCardActivity activity, PhotoPickDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override public void onOptionSelected(String option) {
    if (option.equals("拍照")) {
      MyCardActivity.pickImage(activity, 2);
    } else if (option.equals("相册")) {
      MyCardActivity.pickImage(activity, 0);
    }
    dialog.dismiss();
  }
}
