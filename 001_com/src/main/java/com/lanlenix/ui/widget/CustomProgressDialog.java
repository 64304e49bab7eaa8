/*
 * Factory methods for a spinner ProgressDialog that the user cannot cancel. The overloads differ
 * only in theme and message, defaulting to R.style.CustomDialog and the please_wait string. The
 * returned dialog is not yet shown; the caller must show and dismiss it.
 */
package com.lanlenix.ui.widget;

import android.app.ProgressDialog;
import android.content.Context;

import com.lanlenix.R;

public class CustomProgressDialog {

  /**
   * Generate a new progress dialog with the given theme
   */
  public static ProgressDialog create(Context context, String message, int theme) {

    ProgressDialog dialog = new ProgressDialog(context, theme);
    dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    dialog.setMessage(message);
    // Back press and outside touch do not close it, so the caller must call dismiss.
    dialog.setCancelable(false);
    return dialog;
  }

  /**
   * Generate a new progress dialog
   */
  public static ProgressDialog create(Context context) {

    ProgressDialog dialog = new ProgressDialog(context, R.style.CustomDialog);
    dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    dialog.setMessage(context.getString(R.string.please_wait));
    dialog.setCancelable(false);
    return dialog;
  }

  /**
   * Generate a new progress dialog
   */
  public static ProgressDialog create(Context context, String message) {

    ProgressDialog dialog = new ProgressDialog(context, R.style.CustomDialog);
    dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    dialog.setMessage(message);
    dialog.setCancelable(false);
    return dialog;
  }
}
