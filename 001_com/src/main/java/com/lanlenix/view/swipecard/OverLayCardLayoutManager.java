package com.lanlenix.view.swipecard;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the last few cards on top of each other, centred, the last item on top and each lower card a
 * little smaller and lower, so the top card can be swiped away.
 */
public class OverLayCardLayoutManager extends RecyclerView.LayoutManager {
    public static final int MAX_SHOW_COUNT = 4;
    public static final float SCALE_GAP = 0.05f;
    public static final int TRANS_Y_GAP = 30;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        // The last item is the top card (the one CardStackCallback dismisses and scales as level 0): it is added last.
        int count = getItemCount();
        for (int position = Math.max(0, count - MAX_SHOW_COUNT); position < count; position++) {
            int level = count - 1 - position;
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int widthSpace = getWidth() - getDecoratedMeasuredWidth(view);
            int heightSpace = getHeight() - getDecoratedMeasuredHeight(view);
            layoutDecoratedWithMargins(view, widthSpace / 2, heightSpace / 2,
                    widthSpace / 2 + getDecoratedMeasuredWidth(view), heightSpace / 2 + getDecoratedMeasuredHeight(view));
            view.setScaleX(1 - SCALE_GAP * level);
            view.setScaleY(1 - SCALE_GAP * level);
            view.setTranslationY(TRANS_Y_GAP * level);
        }
    }
}
