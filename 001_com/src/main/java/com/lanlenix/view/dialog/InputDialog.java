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

    /**
     * Each method returns true to let the dialog dismiss, or false to keep it open, for example to
     * reject the input.
     */
    public interface Callback {
        boolean onConfirm(InputDialog dialog);
        boolean onCancel(InputDialog dialog);
    }

    public TextView titleText;
    public TextView messageText;
    public TextView confirmButton;
    public TextView cancelButton;
    public EditText inputEdit;

    public Callback callback;

    public InputDialog(Context context) {
        // Content view and listeners are set only by this constructor. The themed constructor
        // alone leaves every view field null.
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
                // With no callback the button simply dismisses.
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
        // Asks for the soft keyboard to be shown when the dialog appears.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        final WindowManager.LayoutParams attributes = window.getAttributes();
        // 80% of display width, truncated to int. For example, 1080 px gives 864.
        attributes.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8F);
        window.setAttributes(attributes);
    }

    /**
     * 获取输入框的文本内容.
     */
    public String getInputText() {
        // Returns the raw text, untrimmed.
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
        titleText.setText(title);
        return this;
    }

    public InputDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
