package com.lanlenix.quotation.other;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The expandable block of the spot detail header; its height follows its content.
 */
public class LinearLayoutChangeHeight extends LinearLayout {
    public LinearLayoutChangeHeight(Context context) {
        super(context);
    }

    public LinearLayoutChangeHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
