/*
 * Builds a confirmation dialog from the dialog_confirm layout, with a title, a message, confirm
 * and cancel buttons and a dial button that shows a phone number. Callers chain setters that each
 * return the dialog. Several names map onto the same few setters, so setConfirmText, setRightText
 * and setPositiveText all change one button. Tapping confirm, cancel or neutral first runs the
 * stored listener, if any, and then cancels the dialog; the dial button leaves it open. Listeners
 * are read at tap time, so they can be set before or after show().
 */
package com.lanlenix.view.dialog;

import com.lanlenix.R;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlenix.utils.PhoneUtil;

public class ConfirmDialog extends Dialog {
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
     * Sets no layout and binds no views; every setter below writes to views that only the
     * one-argument constructor binds.
     */
    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ConfirmDialog(Context context) {
        this(context, R.style.DialogNoTitle);
        setContentView(R.layout.dialog_confirm);

        titleView = findViewById(R.id.title_view_0a9b);

        messageView = findViewById(R.id.message_view);

        negativeButton = findViewById(R.id.negative_button);
        positiveButton = findViewById(R.id.positive_button);

        neutralButton = findViewById(R.id.neutral_button);
        copyButton = findViewById(R.id.copy_button);
        messageLayout = findViewById(R.id.ll_alertDialog);
        buttonLayout = findViewById(R.id.ll_alertDialog_sd);

        // The listener runs before cancel(), so it still sees the dialog showing; cancel() then
        // fires any OnCancelListener set on the dialog and dismisses it.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }

                cancel();
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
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

        // Dials the button's current text with surrounding whitespace trimmed, and leaves the
        // dialog open.
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtil.dialNumber(context, copyButton.getText().toString().trim());
            }
        });

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is 80% of the display width, truncated: a 1080-pixel-wide display gives 864
        // pixels, while the height stays as the theme and layout give it.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.80f);
        window.setAttributes(lp);
    }

    public ConfirmDialog setTitle(String title) {
        // Appending "" turns a null title into the text "null" rather than passing null to the
        // view.
        titleView.setText(title + "");

        return this;
    }

    public ConfirmDialog setMessage(String message) {
        // A null message likewise shows as "null"; the message view is made visible whatever text
        // is given.
        messageView.setText(message + "");
        messageView.setVisibility(View.VISIBLE);

        return this;
    }

    /**
     * The listener is stored, not attached: the handler set in the constructor reads this field on
     * each tap, so replacing it after show() affects the next tap.
     */
    public ConfirmDialog setPositiveListener(View.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;

        return this;
    }

    public ConfirmDialog setPositiveText(String text) {
        positiveButton.setText(text);

        return this;
    }

    public ConfirmDialog setNegativeListener(View.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;

        return this;
    }

    public ConfirmDialog setNegativeText(String text) {
        negativeButton.setText(text);

        return this;
    }

    /** Other names the screens use for the setters above. */
    public ConfirmDialog setTitleText(String title) {
        return setTitle(title);
    }

    public ConfirmDialog setContent(String message) {
        return setMessage(message);
    }

    /** The message with a phone number on the dial button (hidden when the number is empty). */
    public ConfirmDialog setContent(String message, String phone) {
        copyButton.setText(phone);
        // The phone text is set even when the button ends up hidden; the message still goes
        // through setMessage, so its null handling and visibility rule apply here too.
        copyButton.setVisibility(phone == null || phone.isEmpty() ? View.GONE : View.VISIBLE);
        return setMessage(message);
    }

    public ConfirmDialog setConfirmText(String text) {
        return setPositiveText(text);
    }

    public ConfirmDialog setCancelText(String text) {
        return setNegativeText(text);
    }

    public ConfirmDialog setConfirmColor(int color) {
        // color is a packed color value for TextView.setTextColor, not a color resource id.
        positiveButton.setTextColor(color);
        return this;
    }

    public ConfirmDialog setCancelColor(int color) {
        negativeButton.setTextColor(color);
        return this;
    }

    /**
     * This and the next two are aliases of setPositiveListener; whichever is called last replaces
     * the listener set by the others.
     */
    public ConfirmDialog setConfirmListener(View.OnClickListener listener) {
        return setPositiveListener(listener);
    }

    public ConfirmDialog setOnConfirmListener(View.OnClickListener listener) {
        return setPositiveListener(listener);
    }

    public ConfirmDialog setOnButtonClickListener(View.OnClickListener listener) {
        return setPositiveListener(listener);
    }

    public ConfirmDialog setPositiveButton(String text, View.OnClickListener listener) {
        // Sets the confirm button's text and listener in one chained call; setNegativeButton does
        // the same for the cancel button.
        return setPositiveText(text).setPositiveListener(listener);
    }

    public ConfirmDialog setNegativeButton(String text, View.OnClickListener listener) {
        return setNegativeText(text).setNegativeListener(listener);
    }

    /** The left button is the cancel button, the right one the confirm button. */
    public ConfirmDialog setLeftText(String text) {
        return setNegativeText(text);
    }

    public ConfirmDialog setLeftClick(View.OnClickListener listener) {
        return setNegativeListener(listener);
    }

    public ConfirmDialog setRightText(String text) {
        return setPositiveText(text);
    }

    public ConfirmDialog setRightClick(View.OnClickListener listener) {
        return setPositiveListener(listener);
    }

    /** One button only: the confirm button with this text. */
    public ConfirmDialog setButtonText(String text) {
        // Only the cancel button is hidden, as GONE so it takes no layout space; any confirm
        // listener already set is kept.
        negativeButton.setVisibility(View.GONE);
        return setPositiveText(text);
    }
}
