/*
 * A centred dialog with a title, a message, a text field, and confirm and cancel buttons; the
 * two-string constructor also shows a default option. Each button asks the single stored Callback
 * whether to close: true, or no callback at all, dismisses, while false keeps the dialog open.
 * setValidator and setOnInputListener are shortcuts that each replace that callback, so only the
 * last one set takes effect. The setters return this for chaining.
 */
package com.lanlenix.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlenix.R;

public class InputDialog extends Dialog {

    public interface Callback {
        boolean onConfirm(InputDialog dialog);
        boolean onCancel(InputDialog dialog);
    }

    public TextView titleText;
    public TextView messageText;
    public TextView confirmButton;
    public TextView cancelButton;
    public EditText inputEdit;

    /**
     * Null means both buttons simply dismiss.
     */
    public Callback callback;

    public InputDialog(Context context) {
        // The theme constructor runs first, so the layout and views are bound only in this
        // constructor; the themeResId constructor on its own leaves every view field null.
        this(context, R.style.PickerDialog);
        setContentView(R.layout.dialog_input);

        titleText = findViewById(R.id.title_text);
        messageText = findViewById(R.id.message_text);

        confirmButton = findViewById(R.id.ok_button);
        cancelButton = findViewById(R.id.cancel_button);
        inputEdit = findViewById(R.id.input_edit);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is asked only when present; returning false keeps the dialog open,
                // for example to show an error and let the user try again.
                boolean shouldDismiss = callback == null || callback.onConfirm(InputDialog.this);
                if (shouldDismiss) {
                    dismiss();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean shouldDismiss = callback == null || callback.onCancel(InputDialog.this);
                if (shouldDismiss) {
                    dismiss();
                }
            }
        });

        // 设置窗口大小
        final Window window = getWindow();
        // The keyboard is asked to show when the dialog window gets focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        final WindowManager.LayoutParams attributes = window.getAttributes();
        // The width is 80% of the display: a 1080-pixel-wide screen gives 864.
        attributes.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8F);
        window.setAttributes(attributes);
    }

    /**
     * 获取输入框的文本内容.
     */
    public String getInputText() {
        return inputEdit.getText().toString();
    }

    /**
     * 设置回调.
     */
    public InputDialog setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 设置消息文本.
     */
    public InputDialog setMessage(String message) {
        messageText.setText(message);
        return this;
    }

    /**
     * 设置标题文本.
     */
    public InputDialog setTitle(String title) {
        // Sets the layout's title view, not the window title.
        titleText.setText(title);
        return this;
    }

    public InputDialog setHint(String hint) {
        inputEdit.setHint(hint);
        return this;
    }

    public InputDialog setInputText(String text) {
        inputEdit.setText(text);
        return this;
    }

    /** Confirming hands the text to the validator, which returns true to close the dialog. */
    public InputDialog setValidator(Validator validator) {
        // Cancel always closes; confirm closes only when validate returns true for the current
        // text.
        return setCallback(new Callback() {
            @Override
            public boolean onConfirm(InputDialog dialog) {
                return validator.validate(getInputText());
            }

            @Override
            public boolean onCancel(InputDialog dialog) {
                return true;
            }
        });
    }

    public interface Validator {
        boolean validate(String input);
    }

    /** Gives the typed text and the default option: "1" when it is ticked, else "0". */
    public interface OnInputListener {
        void onInput(String input, String isDefault);
    }

    /** A titled dialog that edits text (given as the start value), with a "set as default" option. */
    public InputDialog(Context context, String title, String text) {
        this(context);
        setTitle(title);
        // The start text goes straight into the field and is not passed through any validator.
        inputEdit.setText(text);
        findViewById(R.id.default_option).setVisibility(View.VISIBLE);
    }

    public void hideDefaultOption() {
        findViewById(R.id.default_option).setVisibility(View.GONE);
    }

    /** On confirm the listener gets the input and the option; the dialog then closes. */
    public void setOnInputListener(OnInputListener listener) {
        setCallback(new Callback() {
            @Override
            public boolean onConfirm(InputDialog dialog) {
                // The checkbox is read even if hideDefaultOption hid it, so a hidden, unticked
                // option still reports "0".
                boolean isDefault = ((android.widget.CheckBox) findViewById(R.id.default_option)).isChecked();
                // Confirm always returns true here, so the dialog closes after the listener runs
                // and the listener cannot keep it open.
                listener.onInput(getInputText(), isDefault ? "1" : "0");
                return true;
            }

            @Override
            public boolean onCancel(InputDialog dialog) {
                return true;
            }
        });
    }

    public InputDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
