package com.lanlenix.view.rvloadmore;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;

import decoration.DividerDecoration;

/**
 * Empty space between a list's items: a transparent DividerDecoration, by default 10dp under
 * each item of a vertical list.
 */
public class SpacingDecoration extends DividerDecoration {

    public SpacingDecoration(Context context) {
        this(context, RecyclerView.VERTICAL, Math.round(10 * context.getResources().getDisplayMetrics().density));
    }

    public SpacingDecoration(Context context, int orientation, int size) {
        super(context, orientation, size);
        setColor(Color.TRANSPARENT);
    }
}
