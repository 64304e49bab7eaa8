/*
 * A dialog with no title bar and two buttons, each of which only dismisses it.
 */
package com.lanlenix.view.dialog;

import com.lanlenix.R;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

public class TwoButtonDialog extends Dialog {

    public TwoButtonDialog(Context context) {
        super(context);
        // Android requires a window feature to be requested before setContentView, so this order
        // cannot be swapped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_two_button);
        findViewById(R.id.tv_wirte_refuse).setOnClickListener((View v) -> onPrimaryClick(v));
        findViewById(R.id.tv_pub).setOnClickListener((View v) -> onSecondaryClick(v));
    }

    private void onPrimaryClick(View v)
    {
        dismiss();
    }
    private void onSecondaryClick(View v)
    {
        dismiss();
    }
}
