/*
 * EditText that shows a right-hand icon while it has focus and holds text, and empties itself when
 * a touch is released over that icon. Focus changes and text changes both go through
 * setClearIconVisible, which swaps only the right compound drawable and keeps the other three. The
 * focused field carries focus state from onFocusChange to onTextChanged. SwipeHelper and
 * TextHelper load from the same attributes, are re-applied in onReset, and receive each
 * background, drawable or text-appearance resource after the superclass setter has run.
 */
package com.lanlenix.view.other;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.lanlenix.R;

import skin.SwipeCallback;
import skin.SwipeHelper;
import skin.TextHelper;

public class EditTextPassShowHide extends EditText implements View.OnFocusChangeListener,
        TextWatcher, SwipeCallback {

    /**
     * Both helpers are null until the constructor assigns them after super returns, so the
     * overrides below check for null before forwarding.
     */
    public SwipeHelper backgroundHelper;
    public TextHelper drawableHelper;

    public EditTextPassShowHide(Context context) {
        this(context, null);
    }

    public EditTextPassShowHide(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EditTextPassShowHide(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundHelper = new SwipeHelper(this);
        backgroundHelper.loadFromAttributes(attrs, defStyleAttr);
        drawableHelper = TextHelper.create(this);
        drawableHelper.loadFromAttributes(attrs, defStyleAttr);

        initClearIcon();
    }

    public Drawable clearIcon;
    public boolean focused;

    public final void initClearIcon() {
        // Index 2 of getCompoundDrawables is the right drawable, so one set in layout attributes
        // is reused; the bundled resource is used only when none is set.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.eyes_show);
        }
        // Bounds must be set by hand because setClearIconVisible uses setCompoundDrawables, which
        // draws with the drawable's existing bounds rather than its intrinsic size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        // Starts hidden; it appears only when focus arrives with text present, or when text is
        // typed while focused.
        setClearIconVisible(false);

        // The view registers itself; a later external setOnFocusChangeListener call would replace
        // it, and the icon would stop following focus.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onReset() {
        if (backgroundHelper != null) {
            backgroundHelper.apply();
        }
        if (drawableHelper != null) {
            drawableHelper.apply();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Kept in a field because onTextChanged gets no focus argument but must know whether to
        // show the icon.
        this.focused = hasFocus;
        if (hasFocus) {
            boolean isFocusedAndHasText = getText().length() > 0;
            setClearIconVisible(isFocusedAndHasText);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text set while unfocused, for example from code, leaves the icon hidden.
        if (focused) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The hit test applies only while the icon is shown; when it is hidden the right slot
            // is null and taps fall through.
            if (getCompoundDrawables()[2] != null) {
                // Touch released on the right-hand drawable clears the text
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                // The region runs from the drawable's left edge to the inner edge of the right
                // padding; with width 300, total right padding 60 and padding 10, a release at x
                // between 240 and 290 counts.
                if (touchable) {
                    // Emptying the text triggers onTextChanged with length 0, which hides the icon
                    // again.
                    setText("");
                }
            }
        }
        // The event still reaches EditText so cursor placement and focus behave as usual.
        return super.onTouchEvent(event);
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        if (backgroundHelper != null) {
            backgroundHelper.onSetBackgroundResource(resid);
        }
    }

    public void setClearIconVisible(boolean isVisible) {
        Drawable drawable = isVisible ? clearIcon : null;
        // Re-reads the current drawables so left, top and bottom are kept and only the right slot
        // changes.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                drawable,
                getCompoundDrawables()[3]);
    }

    @Override
    public void setCompoundDrawablesRelativeWithIntrinsicBounds(int start, int top,
                                                                int end, int bottom) {
        super.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
        if (drawableHelper != null) {
            drawableHelper.onSetCompoundDrawablesRelative(start, top, end, bottom);
        }
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(int left, int top,
                                                        int right, int bottom) {
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        if (drawableHelper != null) {
            drawableHelper.onSetCompoundDrawables(left, top, right, bottom);
        }
    }

    @Override
    public void setTextAppearance(Context context, int resid) {
        super.setTextAppearance(context, resid);
        if (drawableHelper != null) {
            drawableHelper.onSetTextAppearance(context, resid);
        }
    }
}
