/*
 * Builds a message dialog from the dialog_message layout, with a title, a message that may hold
 * tappable links, up to three buttons and a dial button. The view with id negative_button carries
 * the positive text and fires the positive listener, while the positive_button view carries the
 * negative text, color and listener; every setter follows that pairing. A button tap runs its
 * stored listener and then cancels the dialog. setNeutralText switches between showing the neutral
 * button and showing the message layout.
 */
package com.lanlenix.view.dialog;

import com.lanlenix.R;
import android.app.Dialog;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlenix.utils.PhoneUtil;

public class MessageDialog extends Dialog {
    private TextView titleView;
    private TextView messageView;
    private TextView negativeButton;
    private TextView positiveButton;
    private TextView neutralButton;
    private TextView copyButton;
    private LinearLayout messageLayout;
    private LinearLayout buttonLayout;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;
    private View.OnClickListener neutralListener;

    /**
     * Sets no layout and binds no views; the setters need the views bound by the one-argument
     * constructor.
     */
    public MessageDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public MessageDialog(Context context) {
        this(context, R.style.DialogNoTitle);
        setContentView(R.layout.dialog_message);

        titleView = findViewById(R.id.title_view_0a9b);

        messageView = findViewById(R.id.message_view);

        negativeButton = findViewById(R.id.negative_button);
        positiveButton = findViewById(R.id.positive_button);

        neutralButton = findViewById(R.id.neutral_button);
        copyButton = findViewById(R.id.copy_button);
        messageLayout = findViewById(R.id.ll_alertDialog);
        buttonLayout = findViewById(R.id.ll_alertDialog_sd);
        // LinkMovementMethod makes clickable spans in the message respond to taps; it only has an
        // effect when setMessage receives spanned text.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        // A tap on the negative_button view runs positiveListener, which matches setPositiveText
        // writing to this same view.
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }

                cancel();
            }
        });

        // In the other direction, a tap on the positive_button view runs negativeListener, which
        // matches setNegativeText.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                }

                cancel();
            }
        });

        neutralButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (neutralListener != null) {
                    neutralListener.onClick(v);
                }

                cancel();
            }
        });

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials the trimmed button text without closing the dialog.
                PhoneUtil.dialNumber(context, copyButton.getText().toString().trim());
            }
        });

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog is 80% of the display width, for example 864 pixels on a 1080-pixel display.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.80f);
        window.setAttributes(lp);
    }

    public MessageDialog setTitle(String title) {
        titleView.setText(title);

        return this;
    }

    public MessageDialog setNeutralText(String message) {
        // message must not be null, since equals is called on it. An empty string hides the
        // neutral button and shows messageLayout; any other text shows the button and hides
        // messageLayout, so this call never leaves both shown.
        if (message.equals("")) {
            neutralButton.setVisibility(View.GONE);
            messageLayout.setVisibility(View.VISIBLE);
        } else {
            neutralButton.setText(message);
            neutralButton.setVisibility(View.VISIBLE);
            messageLayout.setVisibility(View.GONE);
        }

        return this;
    }

    /**
     * Takes a CharSequence so that spans, and with them links, reach the view intact.
     */
    public MessageDialog setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);

        return this;
    }

    /** A dialog showing message. */
    public MessageDialog(Context context, String message) {
        // this(context) runs first so the views are bound before setMessage uses them.
        this(context);
        setMessage(message);
    }

    /** The confirm button's listener, and its text unless text is empty. */
    public MessageDialog setPositiveButton(String text, View.OnClickListener listener) {
        // A null or empty text keeps the label already on the button; the listener is set either
        // way, even to null.
        if (text != null && !text.isEmpty()) setPositiveText(text);
        return setPositiveListener(listener);
    }

    public MessageDialog setConfirmButton(String text, View.OnClickListener listener) {
        return setPositiveButton(text, listener);
    }

    public MessageDialog setPositiveListener(View.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;

        return this;
    }

    public MessageDialog setPositiveText(String text) {
        // Writes to the negative_button view, the one whose tap runs positiveListener.
        negativeButton.setText(text);

        return this;
    }

    public MessageDialog setNegativeListener(View.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;

        return this;
    }

    public MessageDialog setNegativeText(String text) {
        // Writes to the positive_button view, the one whose tap runs negativeListener.
        positiveButton.setText(text);

        return this;
    }


    //字体颜色
    public MessageDialog setNegativeTextColor(int color) {
        // Colors the positive_button view, which carries the negative text.
        positiveButton.setTextColor(color);

        return this;
    }

    //字体颜色————neutral
    public MessageDialog setNeutralTextColor(int color) {
        neutralButton.setTextColor(color);

        return this;
    }

    //隐藏方法
    public MessageDialog hideNegativeButton() {
        // Hides the negative_button view, which in this class carries the positive text and
        // listener.
        negativeButton.setVisibility(View.GONE);
        return this;
    }

    public MessageDialog setNeutralListener(View.OnClickListener neutralListener) {
        this.neutralListener = neutralListener;
        return this;
    }

    public MessageDialog setCancelableOption(boolean flag){
        // Same as setCancelable but returns the dialog for chaining; with false, neither the back
        // key nor a tap outside closes the dialog.
        super.setCancelable(flag);
        return this;
    }

}
