/*
 * Reserves room after each list item in getItemOffsets and paints the divider into that room in
 * onDraw. Both ask hasDivider, so the reserved space and the drawing follow the same rule. The
 * many setters are aliases that write a few shared fields and return this for chaining;
 * orientation is fixed at construction. A drawable, when set, is drawn in place of the paint
 * colour.
 */
package decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a divider of one colour (or a drawable) between the items of a RecyclerView list, under
 * each item in a vertical list and right of it in a horizontal one. The
 * margins inset the divider line, not the items. The last item gets no divider.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int orientation;
    /**
     * Thickness in px of both the gap and the drawn divider; it is not scaled by density, so
     * callers convert dp themselves.
     */
    private int size;
    /**
     * Insets of the drawn line: left and right apply in a vertical list, top and bottom in a
     * horizontal one.
     */
    private int marginLeft, marginTop, marginRight, marginBottom;
    private Drawable drawable;

    public DividerDecoration(Context context) {
        this(context, RecyclerView.VERTICAL);
    }

    public DividerDecoration(Context context, int orientation) {
        this(context, orientation, 1);
    }

    public DividerDecoration(Context context, int orientation, int size) {
        this.orientation = orientation;
        this.size = size;
        paint.setColor(0xffe5e5e5);
    }

    public DividerDecoration setColor(int color) {
        paint.setColor(color);
        return this;
    }

    public DividerDecoration setDividerColor(int color) {
        return setColor(color);
    }

    public DividerDecoration color(int color) {
        return setColor(color);
    }

    public DividerDecoration setDrawable(Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    /** The divider's thickness in px; height, width and size all name it. */
    public DividerDecoration setSize(int size) {
        this.size = size;
        return this;
    }

    public DividerDecoration setHeight(int height) {
        return setSize(height);
    }

    public DividerDecoration setWidth(int width) {
        return setSize(width);
    }

    public DividerDecoration setDividerHeight(int height) {
        return setSize(height);
    }

    public DividerDecoration setDividerSize(int size) {
        return setSize(size);
    }

    public DividerDecoration size(int size) {
        return setSize(size);
    }

    public DividerDecoration height(int height) {
        return setSize(height);
    }

    public int getDividerSize() {
        return size;
    }

    public DividerDecoration setMargin(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        return this;
    }

    /** The same inset at both ends of the divider line. */
    public DividerDecoration setMargin(int margin) {
        // Example: a margin of 16 in a vertical list sets left and right to 16, shortening the
        // line by 16 px at each end.
        return orientation == RecyclerView.VERTICAL ? setMargin(margin, 0, margin, 0) : setMargin(0, margin, 0, margin);
    }

    public DividerDecoration setDividerMargin(int margin) {
        return setMargin(margin);
    }

    public DividerDecoration setPadding(int padding) {
        return setMargin(padding);
    }

    public DividerDecoration setLeftMargin(int margin) {
        marginLeft = margin;
        return this;
    }

    public DividerDecoration setMarginLeft(int margin) {
        return setLeftMargin(margin);
    }

    public DividerDecoration setLeftOffset(int margin) {
        return setLeftMargin(margin);
    }

    public DividerDecoration setRightMargin(int margin) {
        marginRight = margin;
        return this;
    }

    public DividerDecoration setRightOffset(int margin) {
        return setRightMargin(margin);
    }

    /** Whether the item at position gets a divider after it; all but the last do. */
    public boolean shouldDrawDivider(int position) {
        // Override to drop dividers at chosen positions; returning true leaves the choice to
        // hasDivider's own checks.
        return true;
    }

    private boolean hasDivider(int position, RecyclerView parent) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // NO_POSITION (a child with no current adapter position) or a missing adapter gives no
        // divider. Example: with 5 items, positions 0 to 3 get dividers and 4 does not.
        return position != RecyclerView.NO_POSITION && adapter != null
                && position < adapter.getItemCount() - 1 && shouldDrawDivider(position);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Delegates to the position-based overload so both entry points apply the same rule.
        getItemOffsets(outRect, parent.getChildAdapterPosition(view), parent);
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // Items without a divider get a zero rect, so nothing is reserved after the last item.
        if (!hasDivider(itemPosition, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == RecyclerView.VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children get a divider; each one fills the strip that getItemOffsets
        // reserved just after its child.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(parent.getChildAdapterPosition(child), parent)) continue;
            int left, top, right, bottom;
            if (orientation == RecyclerView.VERTICAL) {
                left = child.getLeft() + marginLeft;
                right = child.getRight() - marginRight;
                // Example: a child spanning 0 to 100 in height, with size 2, gets a strip from 100
                // to 102, between its left plus marginLeft and its right minus marginRight.
                top = child.getBottom();
                bottom = top + size;
            } else {
                left = child.getRight();
                right = left + size;
                top = child.getTop() + marginTop;
                bottom = child.getBottom() - marginBottom;
            }
            if (drawable != null) {
                // The drawable is stretched to the strip's bounds, whatever its intrinsic size.
                drawable.setBounds(left, top, right, bottom);
                drawable.draw(c);
            } else {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }
}
