/*
 * Adds the same constructor-given space around every RecyclerView item, on all four sides.
 */
package com.lanlenix.ui.decorations;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class GridDecorationSpace extends RecyclerView.ItemDecoration {

    private int space;

    public GridDecorationSpace(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // Neighbouring items each add their own offset, so a space of 8 puts 16 between two items
        // but only 8 at the outer edges.
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
        outRect.top = space;
    }
}
