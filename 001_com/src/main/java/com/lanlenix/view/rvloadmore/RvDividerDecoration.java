package com.lanlenix.view.rvloadmore;

import android.content.Context;

import androidx.core.content.ContextCompat;

import decoration.DividerDecoration;

/**
 * A 1dp divider under each item in the given colour resource.
 */
public class RvDividerDecoration extends DividerDecoration {

    public RvDividerDecoration(Context context, int colorRes) {
        super(context, 1, Math.max(1, Math.round(context.getResources().getDisplayMetrics().density)));
        setColor(ContextCompat.getColor(context, colorRes));
    }
}
