/*
 * A text-input dialog with a title, a message, an input field and confirm and cancel buttons. Each
 * button asks the InputCallback whether to close, and the dialog dismisses when the callback
 * returns true or when no callback is set. This lets a caller keep the dialog open until
 * getInputText passes its own checks. Only the one-argument constructor inflates the layout, asks
 * for the soft keyboard and sets the width to 80% of the screen. The themed constructor leaves
 * every view field null.
 */
package com.lanlenix.view.dialog;

import com.lanlenix.R;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class ValidatedInputDialog extends Dialog {
    public TextView titleView;
    public TextView contentView;
    public TextView confirmButton;
    public TextView cancelButton;
    public EditText inputView;

    public InputCallback callback;

    public ValidatedInputDialog(@NonNull Context context) {
        this(context, R.style.DialogNoTitle);
        setContentView(R.layout.dialog_validated_input);

        titleView = findViewById(R.id.title_text_11f1);
        contentView = findViewById(R.id.content_view_0f8b);
        confirmButton = findViewById(R.id.confirm_button_11d3);
        cancelButton = findViewById(R.id.cancel_button_0e3f);
        inputView = findViewById(R.id.input_view_01b9);

        confirmButton.setOnClickListener(v -> {
            // The callback field is read at click time, so setCallback can be called after
            // construction. A callback that returns false leaves the dialog open, for example so
            // the user can fix rejected input.
            if (callback != null ? callback.onConfirm(ValidatedInputDialog.this) : true) {
                dismiss();
            }
        });

        cancelButton.setOnClickListener(v -> {
            if (callback != null ? callback.onCancel(ValidatedInputDialog.this) : true) {
                dismiss();
            }
        });

        Window window = getWindow();
        // Asks the system to show the soft keyboard when the window gains focus, so the user can
        // type at once.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // For example, on a 720-pixel-wide screen the width is 720 × 0.8 = 576 pixels.
        lp.width = (int) (dm.widthPixels * 0.8f);
        window.setAttributes(lp);
    }

    public ValidatedInputDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public ValidatedInputDialog setCallback(InputCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * This overload takes a String and sets the layout's title view rather than the window title,
     * returning the dialog so calls can be chained.
     */
    public ValidatedInputDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public ValidatedInputDialog setContent(String content) {
        contentView.setText(content);
        return this;
    }

    /**
     * Returns the field's current text, which is an empty string when nothing has been typed.
     */
    public String getInputText() {
        return inputView.getText().toString();
    }

    /**
     * Both methods return true to let the dialog dismiss and false to keep it showing.
     */
    public interface InputCallback {
        boolean onConfirm(ValidatedInputDialog dialog);

        boolean onCancel(ValidatedInputDialog dialog);
    }
}
