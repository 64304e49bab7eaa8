/*
 * Builds a themed dialog, 80% of the screen wide, that offers up to three closing actions and a
 * number-dialing view. cancelButton, valueView and thirdButton each run their own optional
 * listener and then cancel the dialog. copyButton passes its trimmed text to PhoneUtil.dialNumber
 * and leaves the dialog open. The one-argument constructor inflates the layout and finds every
 * view. All setters return the dialog so calls can be chained, and they rely on those views being
 * found.
 */
package com.lanlenix.view.dialog;

import com.lanlenix.R;

import android.app.Dialog;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlenix.utils.PhoneUtil;

/**
 * The public view and listener fields can also be set directly by callers instead of through the
 * chained setters.
 */
public class ButtonDialog extends Dialog {
    public TextView messageView;
    public TextView cancelButton;
    public TextView thirdButton;
    public TextView valueView;
    public TextView copyButton;
    public LinearLayout singleButtonLayout;
    public LinearLayout buttonsLayout;
    public TextView titleView;

    /**
     * firstListener belongs to cancelButton, secondListener to valueView and thirdListener to
     * thirdButton; a null listener means the click only cancels the dialog.
     */
    public View.OnClickListener firstListener;
    public View.OnClickListener secondListener;
    public View.OnClickListener thirdListener;

    /**
     * The theme must be applied by the chained constructor before setContentView, and every
     * findViewById lookup below depends on that layout already being set.
     */
    public ButtonDialog(Context context) {
        this(context, R.style.dialog);
        setContentView(R.layout.dialog_button);
        titleView = findViewById(R.id.title);
        messageView = findViewById(R.id.message);
        cancelButton = findViewById(R.id.cancel);
        valueView = findViewById(R.id.value);
        thirdButton = findViewById(R.id.third);
        copyButton = findViewById(R.id.copy);
        singleButtonLayout = findViewById(R.id.single_button_layout);
        buttonsLayout = findViewById(R.id.buttons_layout);

        // LinkMovementMethod lets link spans inside a message passed to setMessage respond to
        // taps.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        // The listener runs before cancel(), so it can still read the dialog's views; cancel()
        // also notifies any cancel listener registered on the Dialog.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (firstListener != null) {
                    firstListener.onClick(view);
                }
                ButtonDialog.this.cancel();
            }
        });
        valueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (secondListener != null) {
                    secondListener.onClick(view);
                }
                ButtonDialog.this.cancel();
            }
        });

        thirdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (thirdListener != null) {
                    thirdListener.onClick(view);
                }
                ButtonDialog.this.cancel();
            }
        });

        // Unlike the other three views, this click does not close the dialog, so the user can dial
        // more than once.
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhoneUtil.dialNumber(context, copyButton.getText().toString().trim());
            }
        });

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // The cast truncates, e.g. a 1080 px wide display gives 864 px; the height is left to the
        // theme.
        p.width = (int) (d.widthPixels * 0.8f);
        dialogWindow.setAttributes(p);
    }

    /** Short names of the setters: title, message, the positive (value) and negative (cancel) buttons. */
    public ButtonDialog title(String title) { return setTitleText(title); }
    public ButtonDialog message(CharSequence message) { return setMessage(message); }
    public ButtonDialog positiveText(String text) { return setValueText(text); }
    public ButtonDialog negativeText(String text) { return setCancelText(text); }
    /**
     * "Positive" maps to valueView and the second listener, while "negative" maps to cancelButton
     * and the first listener.
     */
    public ButtonDialog onPositive(View.OnClickListener listener) { return setSecondClickListener(listener); }
    public ButtonDialog onNegative(View.OnClickListener listener) { return setFirstClickListener(listener); }

    /**
     * Only the theme is applied here, so every view field stays null unless a caller sets the
     * content view itself.
     */
    public ButtonDialog(Context context, int theme) {
        super(context, theme);
    }

    public ButtonDialog setThirdClickListener(View.OnClickListener listener) {
        thirdListener = listener;
        return this;
    }

    public ButtonDialog setThirdTextColor(int color) {
        thirdButton.setTextColor(color);
        return this;
    }

    /**
     * A non-empty text shows thirdButton and hides singleButtonLayout; an empty string does the
     * reverse; a null argument throws a NullPointerException from equals.
     */
    public ButtonDialog setThirdText(String content) {

        if (!content.equals("")) {
            thirdButton.setText(content);
            thirdButton.setVisibility(View.VISIBLE);
            singleButtonLayout.setVisibility(View.GONE);
        } else {
            thirdButton.setVisibility(View.GONE);
            singleButtonLayout.setVisibility(View.VISIBLE);
        }

        return this;
    }

    /**
     * The message view is forced visible here, so setting any text, even an empty one, shows it.
     */
    public ButtonDialog setMessage(CharSequence content) {
        messageView.setText(content);
        messageView.setVisibility(View.VISIBLE);
        return this;
    }

    public ButtonDialog setFirstClickListener(View.OnClickListener listener) {
        firstListener = listener;
        return this;
    }

    public ButtonDialog setCancelText(String content) {
        cancelButton.setText(content);
        return this;
    }

    public ButtonDialog setCancelTextColor(int color) {
        cancelButton.setTextColor(color);
        return this;
    }

    public ButtonDialog setSecondClickListener(View.OnClickListener listener) {
        secondListener = listener;
        return this;
    }

    /**
     * The tag reaches the second listener, which receives valueView and can read it back with
     * getTag().
     */
    public ButtonDialog setValueTag(Object object) {
        if (valueView != null) {
            valueView.setTag(object);
        }
        return this;
    }

    public ButtonDialog setValueText(String content) {
        valueView.setText(content);
        return this;
    }

    public ButtonDialog setValueTextColor(int color) {
        valueView.setTextColor(color);
        return this;
    }

    public ButtonDialog setTitleText(String title) {
        titleView.setText(title);
        return this;
    }

    /**
     * Once cancelButton is hidden, the first listener can no longer be triggered by a click.
     */
    public ButtonDialog hideCancelButton() {
        cancelButton.setVisibility(View.GONE);
        return this;
    }

    /**
     * Forwards to Dialog.setCancelable; with false, the back key no longer cancels the dialog.
     */
    public ButtonDialog setDismissable(boolean isDismissable) {
        super.setCancelable(isDismissable);
        return this;
    }
}
