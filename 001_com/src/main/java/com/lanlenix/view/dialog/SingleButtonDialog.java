/*
 * Shows a modal dialog, 80% of the screen wide, whose only way out for the user is its confirm
 * button. The one-argument constructor inflates the layout and sizes the window.
 * setOnConfirmListener wraps the caller's listener so the dialog dismisses itself after the
 * listener runs. Outside touches and the back key are both disabled.
 */
package com.lanlenix.view.dialog;

import com.lanlenix.R;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class SingleButtonDialog extends Dialog {
    public TextView confirmButton;

    public SingleButtonDialog(Context context) {
        this(context, R.style.dialog);
        setContentView(R.layout.dialog_single_button);
        setCanceledOnTouchOutside(false);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        p.width = (int) (d.widthPixels * 0.8f);
        // The window height is set to the full parent height, leaving the layout to position its
        // content within it.
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(p);

        confirmButton = findViewById(R.id.confirm);
    }

    /**
     * The listener must be non-null, because it is called without a check; until this method is
     * called, the confirm button does nothing, and a later call replaces the earlier wrapper.
     */
    public SingleButtonDialog setOnConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dismiss();
            }
        });
        return this;
    }

    /**
     * Only the theme is applied here, so confirmButton stays null and setOnConfirmListener would
     * fail.
     */
    public SingleButtonDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Overriding without calling super means the back key never closes the dialog.
     */
    @Override
    public void onBackPressed() {
        // back key is ignored
    }
}
