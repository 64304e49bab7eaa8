/*
 * Shows a modal confirm/cancel dialog with a checkbox, sized to 80% of the screen width. Outside
 * touches and the back key are ignored, so it closes only through its buttons or from code.
 * Callers chain the listener setters after construction and read isChecked when a button is
 * clicked.
 */
package com.lanlenix.view.dialog;

import com.lanlenix.R;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

public class ConfirmCheckDialog extends Dialog {
    TextView confirmView;
    TextView cancelView;
    CheckBox checkBox;

    /**
     * Only this constructor inflates the layout and finds the views, so it is the one that yields
     * a usable dialog. The width is 0.8 of the display width, e.g. 1080 px gives 864 px.
     */
    public ConfirmCheckDialog(Context context) {
        this(context, R.style.CommonDialog);
        setContentView(R.layout.view_confirm_check_dialog);
        checkBox = findViewById(R.id.checkbox);
        confirmView = findViewById(R.id.tv_confirm);
        cancelView = findViewById(R.id.tv_cancel);
        setCanceledOnTouchOutside(false);
        final Window window = getWindow();
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
        window.setAttributes(lp);
    }

    /**
     * Only applies the theme; it inflates no layout and leaves the view fields null.
     */
    public ConfirmCheckDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void check() {
        checkBox.setChecked(true);
    }

    /**
     *是否打勾
     */
    public boolean isChecked() {
        return checkBox.isChecked();
    }

    /**
     * 确定回调
     */
    /** Agree is the confirm button, refuse the cancel button. */
    public ConfirmCheckDialog setOnAgreeListener(View.OnClickListener listener) {
        return setConfirmListener(listener);
    }

    public ConfirmCheckDialog setOnRefuseListener(View.OnClickListener listener) {
        return setCancelListener(listener);
    }

    /**
     * A confirm click only runs the listener, and the dialog stays open unless the listener
     * dismisses it.
     */
    public ConfirmCheckDialog setConfirmListener(View.OnClickListener listener) {
        confirmView.setOnClickListener(listener);
        return this;
    }

    /**
     * 取消回调
     */
    public ConfirmCheckDialog setCancelListener(final View.OnClickListener listener) {
        final Dialog dlg = this;
        cancelView.setOnClickListener(v -> {
            listener.onClick(v);
            dlg.dismiss();
        });
        return this;
    }

    /**
     * Left empty so the back key does not close the dialog.
     */
    @Override
    public void onBackPressed() {

    }
}
