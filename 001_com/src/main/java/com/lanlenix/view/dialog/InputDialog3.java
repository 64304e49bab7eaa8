/*
 * Shows a text-entry dialog at 80% of screen width with cancel and confirm buttons. Confirm hands
 * the typed text to an optional InputCallback, and the callback's boolean result decides whether
 * the dialog closes. The setters return the dialog, so hint, text and callback can be chained
 * before show().
 */
package com.lanlenix.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.lanlenix.view.dialog.InputCallback;

import com.lanlenix.R;

public class InputDialog3 extends Dialog {

    public EditText inputEdit;
    public InputCallback callback;

    /**
     * Only this constructor inflates the layout and assigns inputEdit. Width example: a 1080 px
     * wide display gives 864 px.
     */
    public InputDialog3(Context context) {
        this(context, R.style.MyDialog);
        setContentView(R.layout.dialog_input_3);
        inputEdit = findViewById(R.id.input_text);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        float widthScale = 0.8f;
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * widthScale);
        window.setAttributes(params);

        bindListeners();
    }

    private void onCancelClick(View v) {
        this.dismiss();
    }

    private void onConfirmClick(View v) {
        String input = inputEdit.getText().toString();
        if (callback != null) {
            // Returning false keeps the dialog open, so the callback can reject the input. With no
            // callback set, confirm simply closes the dialog.
            if(callback.onInput(input)){
                this.dismiss();
            }
        } else{
            this.dismiss();
        }

    }

    public final void bindListeners() {
        findViewById(R.id.cancel_button).setOnClickListener(this::onCancelClick);
        findViewById(R.id.confirm_button).setOnClickListener(this::onConfirmClick);
    }

    public InputDialog3(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The null check matters after the two-argument constructor, which never assigns inputEdit;
     * the hint is then dropped and the dialog is still returned.
     */
    public InputDialog3 setInputHint(String inputHint){
        if(this.inputEdit!=null){
            inputEdit.setHint(inputHint);
        }
        return this;
    }

    public InputDialog3 setCallback(InputCallback callback) {
        this.callback = callback;
        return this;
    }

    public InputDialog3 setInputText(String text){
        if(this.inputEdit!=null){
            inputEdit.setText(text);
        }
        return this;
    }

}
