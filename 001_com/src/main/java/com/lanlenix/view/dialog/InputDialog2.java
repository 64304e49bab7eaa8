/*
 * Shows a dialog at 80% of screen width with a title, a text field and cancel and confirm buttons.
 * Confirm passes the trimmed input to its listener as the clicked view's tag, or a null tag when
 * the input is blank. Both buttons run their listener if one is set and then cancel the dialog.
 */
package com.lanlenix.view.dialog;

import com.lanlenix.R;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import com.lanlenix.utils.StringUtils;


public class InputDialog2 extends Dialog {
    public TextView cancelButton;
    public TextView confirmButton;
    public View.OnClickListener confirmListener;
    public View.OnClickListener cancelListener;
    public EditText inputView;
    public TextView titleView;

    /**
     * Delegates to the two-argument constructor for the theme, then sets the content so the
     * findViewById calls below find the views.
     */
    public InputDialog2(Context context) {
        this(context, R.style.SMMDialog);
        setContentView(R.layout.dialog_input2);

        titleView = findViewById(R.id.text_title);
        cancelButton = findViewById(R.id.button_cancel);
        confirmButton = findViewById(R.id.button_confirm);
        inputView = findViewById(R.id.input_text);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                InputDialog2.this.cancel();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as blank.
                String inputText = inputView.getText().toString().trim();

                if (confirmListener != null) {
                    // Blank input clears the tag, so the listener sees no value from an earlier
                    // click.
                    if (StringUtils.isNotEmpty(inputText)) {
                        v.setTag(inputText);
                    } else {
                        v.setTag(null);
                    }
                    confirmListener.onClick(v);
                }
                // The dialog is cancelled even when no listener is set. cancel also fires any
                // cancel listener set on the dialog.
                InputDialog2.this.cancel();
            }
        });

        Window window = getWindow();
        ViewGroup.LayoutParams params = window.getAttributes();
        // For example, a 1080-pixel-wide display gives a width of 864 pixels.
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
        WindowManager.LayoutParams wlp = (WindowManager.LayoutParams) params;
        window.setAttributes(wlp);
    }

    public InputDialog2 setConfirmListener(View.OnClickListener confirmClickListener) {
        confirmListener = confirmClickListener;
        return this;
    }

    /**
     * Applies only the theme; the layout and button handling come from the one-argument
     * constructor.
     */
    public InputDialog2(Context context, int themeResId) {
        super(context, themeResId);
    }
}
