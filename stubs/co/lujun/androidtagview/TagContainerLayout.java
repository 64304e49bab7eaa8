// Stand-in for androidtagview (co.lujun.androidtagview.TagContainerLayout): a ViewGroup that lays
// out TagViews in rows that wrap, with optional per-tag colours and a tag listener.
package co.lujun.androidtagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.List;

/**
 * Draws no container border or background and has no line limit or gravity, unlike
 * androidtagview's TagContainerLayout, which paints both and can cap lines and align rows.
 */
public class TagContainerLayout extends ViewGroup {
    private static final int[] DEFAULT_COLORS = {0xFFF5F5F5, 0xFFDDDDDD, 0xFF666666, 0xFFF5F5F5};
    private final int spacing;
    private TagView.OnTagClickListener listener;
    private boolean tagClickable;

    public TagContainerLayout(Context context) {
        this(context, null);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One fixed 6dp gap serves both ways, where androidtagview takes separate horizontal and
        // vertical intervals from attributes and setters.
        spacing = (int) (6 * getResources().getDisplayMetrics().density);
    }

    public void setTags(String... tags) {
        setTags(Arrays.asList(tags));
    }

    public void setTags(List<String> tags) {
        setTags(tags, null);
    }

    public void setTags(List<String> tags, List<int[]> colors) {
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            int[] tagColors = colors != null && i < colors.size() ? colors.get(i) : DEFAULT_COLORS;
            TagView tag = new TagView(getContext(), tags.get(i), tagColors);
            final int position = i;
            final String text = tags.get(i);
            tag.setOnClickListener(v -> {
                if (tagClickable && listener != null) listener.onTagClick(position, text);
            });
            tag.setOnLongClickListener(v -> {
                if (!tagClickable || listener == null) return false;
                listener.onTagLongClick(position, text);
                return true;
            });
            addView(tag);
        }
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        this.listener = listener;
    }

    public void setIsTagViewClickable(boolean clickable) {
        tagClickable = clickable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, rowHeight = 0, height = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, maxWidth), widthMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                height += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            widest = Math.max(widest, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        height += rowHeight;
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
