/*
 * Text view that behaves exactly like AppCompatTextView, since its constructors and selected-state
 * override only forward to the parent.
 */
package com.lanlenix.view.other;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SelectedTextview extends AppCompatTextView {
    public SelectedTextview(Context context) {
        super(context);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    /**
     * Layout inflation calls this constructor, passing the view's XML attributes.
     */
    public SelectedTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectedTextview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
