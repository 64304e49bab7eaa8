/*
 * A confirmation dialog with a checkbox and two buttons, sized to 80% of the screen width. Outside
 * touches and the back key cannot close it. Only the one-argument constructor inflates the layout
 * and finds the views; the themed constructor leaves checkBox and both buttons null. The right
 * button's listener is wrapped so the dialog dismisses after it runs. The left button's listener
 * runs without a dismiss.
 */
package com.lanlenix.view.dialog;

import com.lanlenix.R;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class CheckboxConfirmDialog extends Dialog {
    public CheckBox checkBox;
    public TextView leftButton;
    public TextView rightButton;

    public CheckboxConfirmDialog(@NonNull Context context) {
        this(context, R.style.DialogNoTitle);
        setContentView(R.layout.dialog_checkbox_confirm);

        checkBox = findViewById(R.id.cb);
        leftButton = findViewById(R.id.left_button_1257);
        rightButton = findViewById(R.id.right_button_1262);

        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // For example, a 1080-pixel-wide screen gives 1080 × 0.8 = 864 pixels; the int cast drops
        // any fraction.
        lp.width = (int) (dm.widthPixels * 0.8f);
        window.setAttributes(lp);
    }

    public CheckboxConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Only ever sets the box to checked; nothing here unchecks it.
     */
    public void check() {
        checkBox.setChecked(true);
    }

    public boolean isCheckBoxChecked() {
        return checkBox.isChecked();
    }

    /**
     * No dismiss is added here, so a left-button listener that should close the dialog must call
     * dismiss itself.
     */
    public CheckboxConfirmDialog setLeftClickListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
        return this;
    }

    public CheckboxConfirmDialog setRightClickListener(View.OnClickListener listener) {
        // The caller's listener runs first and dismiss follows, so the listener can still read
        // isCheckBoxChecked before the dialog closes.
        rightButton.setOnClickListener(v -> {
            listener.onClick(v);
            dismiss();
        });
        return this;
    }

    @Override
    public void onBackPressed() {
        // Prevent back button from closing dialog
    }
}
