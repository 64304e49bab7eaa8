/*
 * A Switch whose tap is first offered to an optional ClickListener; if that listener reports it
 * handled the tap, the normal toggle is skipped.
 */
package com.lanlenix.view.other;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * 自定义switch
 */
public class SmmSwitch extends Switch {
    public SmmSwitch(Context context) {
        super(context);
    }

    public SmmSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmmSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean performClick() {
        // With no listener, or one that returns false, the switch toggles and dispatches its click
        // as usual.
        if (clickListener != null && clickListener.onClick()) return true;
        return super.performClick();
    }

    public ClickListener clickListener;

    public void setClickListener(ClickListener listener) {
        clickListener = listener;
    }

    /** onClick answers true when it handled the tap itself, so the switch does not toggle. */
    public interface ClickListener {
        boolean onClick();
    }
}
