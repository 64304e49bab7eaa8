package com.lanlenix.information.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * List item spacing: each item but the last gets the builder's space (px) below it; with
 * showDivider false no divider is drawn, only the space is left.
 */
public class RecyclerViewConfig extends RecyclerView.ItemDecoration {
    private final int space;

    private RecyclerViewConfig(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < state.getItemCount() - 1) {
            outRect.bottom = space;
        }
    }

    public static class Builder {
        private final int space;

        public Builder(int space) {
            this.space = space;
        }

        public Builder customDivider(boolean custom) {
            return this;
        }

        public Builder showDivider(boolean show) {
            return this;
        }

        public RecyclerViewConfig build() {
            return new RecyclerViewConfig(space);
        }
    }
}
