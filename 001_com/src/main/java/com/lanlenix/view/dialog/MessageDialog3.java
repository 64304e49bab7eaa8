/*
 * Builds a centered message dialog whose window width is fixed at 80% of the screen width, then
 * loads its layout and binds four text views so callers can set the message, a subtitle and the
 * labels and click handlers of two buttons. The constructor runs in a fixed order: window width,
 * then content, then view lookup, then the message text. Because of that order, every setter works
 * as soon as the object exists.
 */
package com.lanlenix.view.dialog;

import com.lanlenix.R;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class MessageDialog3 extends Dialog {
    public TextView confirmButton;
    public TextView cancelButton;
    public TextView messageView;
    public TextView subtitleView;

    public MessageDialog3(Context context, String message) {
        super(context, R.style.DialogNoTitle);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
        window.setAttributes(attributes);
        setContentView(R.layout.layout_message_dialog3);
        // initViews must run after setContentView, because findViewById searches the layout that
        // was just set, and the message text below depends on messageView being bound.
        initViews();
        this.messageView.setText(message);
    }

    public final void initViews() {
        this.confirmButton = findViewById(R.id.tv_submit);
        this.cancelButton = findViewById(R.id.cancel_button_0ae4);
        this.messageView = findViewById(R.id.message_view_0bce);
        this.subtitleView = findViewById(R.id.source_text);
    }

    /**
     * A null or empty label keeps the layout's own text. The listener is set in every case, so
     * passing null removes any handler set earlier.
     */
    public void setCancelButton(CharSequence charSequence, View.OnClickListener onClickListener) {
        if (!TextUtils.isEmpty(charSequence)) {
            this.cancelButton.setText(charSequence);
        }
        this.cancelButton.setOnClickListener(onClickListener);
    }

    public void setConfirmButton(CharSequence charSequence, View.OnClickListener onClickListener) {
        if (!TextUtils.isEmpty(charSequence)) {
            this.confirmButton.setText(charSequence);
        }
        this.confirmButton.setOnClickListener(onClickListener);
    }

    public void setConfirmTextColor(int i) {
        this.confirmButton.setTextColor(i);
    }

    /**
     * Makes the subtitle visible on every call, even when the text is empty.
     */
    public void setSubtitle(String subtitle) {
        this.subtitleView.setVisibility(View.VISIBLE);
        this.subtitleView.setText(subtitle);
    }
}
