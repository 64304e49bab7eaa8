// Stand-in for PictureSelector's loading dialog (com.luck.picture.lib.LoadingDialog, not served):
// a dialog that shows a spinner and an optional text.
package com.luck.picture.lib;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingDialog extends Dialog {
    private final TextView contentView;

    public LoadingDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.addView(new ProgressBar(context));
        contentView = new TextView(context);
        layout.addView(contentView);
        setContentView(layout);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }
}
