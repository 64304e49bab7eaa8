/*
 * A horizontally scrolling row of tabs built from a list of titles, with one tab selected at a
 * time. setData inflates one item per title into tabContainer and marks the tab at oldPosition as
 * selected. Setters such as setTextSize, setShowLine and the background setters change only
 * fields, so they must run before setData to affect the tabs. A click or setCurrentItem restyles
 * only the old and new tabs, scrolls, updates oldPosition and then notifies the listener.
 * Constructors call initView, which sets up the container and the default spacing.
 */
package com.lanlenix.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.lanlenix.R;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.view.clipview.RadiusImageView;

import java.util.List;

/**
 * 可横向滚动的标题切换控件
 */
public class TitleChangeView extends HorizontalScrollView {
    public OnTitleItemClickListener listener;
    /**
     * -1 means unset; the selected tab gets this resource only when it differs from -1.
     */
    public int backgroundResId = -1;

    /**
     * When set, it is applied after backgroundResId, so it overrides that resource on the selected
     * tab.
     */
    public Drawable backgroundDrawable = null;

    /**
     * Applied to every title; a selector list switches color through the setSelected calls made on
     * the titles.
     */
    public ColorStateList textColor;

    public Context context;

    /**
     * Holds the caller's list itself, not a copy.
     */
    public List<String> data;

    public LinearLayout tabContainer;

    public int normalBackgroundResId = -1;
    public int selectedTextColor = -1;
    /**
     * Starts as 0xFF999999; the OR only restates full alpha.
     */
    public int normalTextColor = 0xFF999999 | 0xFF000000;

    /**
     * Overwritten with 14 in initView. TextView.setTextSize(int) treats the value as sp.
     */
    public int textSize = 15;

    /**
     * Order is left, top, right, bottom; setData uses only the left, right and bottom entries and
     * always passes 0 for top.
     */
    public int[] margins = new int[4];

    /**
     * Applied to titles only when useSpacing is true.
     */
    public int[] paddings = new int[4];

    public Paint trianglePaint;

    public int triangleColor = 0;

    /**
     * Index of the selected tab; setData sets it before building the tabs so the matching item
     * starts selected.
     */
    public int oldPosition = 0;

    public int lineColor;
    public int triangleSize;

    public boolean showLine = false;

    public boolean showBold = false;

    /**
     * Tested with String.contains, so a title shows the "new" mark when its text appears anywhere
     * in this string. For example, "推荐热门" marks a tab titled "热门".
     */
    public String newTitleText = "";

    /**
     * Only gates tab clicks; setEnabled stores it without calling super, so the View's own enabled
     * state stays unchanged.
     */
    public boolean enabled = true;

    public boolean useSpacing = false;

    public List<String> getData() {
        return data;
    }

    public interface OnTitleItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public int getOldPosition() {
        return oldPosition;
    }

    public void setBackGroundType(int selectedResId, int normalResId) {
        this.backgroundResId = selectedResId;
        this.normalBackgroundResId = normalResId;
    }

    public void setColorType(int selectedTextColor, int normalTextColor) {
        this.selectedTextColor = selectedTextColor;
        this.normalTextColor = normalTextColor;
    }

    public void setData(List<String> data) {
        setData(data, 0);
    }

    public void setData(List<String> data, int currentPosition) {
        setData(data, currentPosition, true);
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Needs layout params to exist already, for example once the view sits in a parent; otherwise
     * getLayoutParams returns null.
     */
    public void setHight(int height) {
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        layoutParams.height = height;
        requestLayout();
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setMargin(int left, int top, int right, int bottom) {
        margins[0] = left;
        margins[1] = top;
        margins[2] = right;
        margins[3] = bottom;
    }

    public void setOnTitleItemCLickListener(OnTitleItemClickListener listener) {
        this.listener = listener;
    }

    public void setPinding(int left, int top, int right, int bottom) {
        paddings[0] = left;
        paddings[1] = top;
        paddings[2] = right;
        paddings[3] = bottom;
    }

    public void setRedPoint(int position, boolean isShow) {
        // Ignores out-of-range positions; each item's layout must contain id_red_point.
        if (position < 0 || position >= tabContainer.getChildCount()) {
            return;
        }
        View tabView = tabContainer.getChildAt(position);
        if (tabView == null) {
            return;
        }
        TextView redPoint = tabView.findViewById(R.id.id_red_point);
        redPoint.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setShowBold(boolean showBold) {
        this.showBold = showBold;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }

    public void setShowNewTitle(String titles) {
        this.newTitleText = titles;
    }

    public void setTextColor(ColorStateList colorStateList) {
        textColor = colorStateList;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * trianglePaint is created in initView, so this works only after a constructor has run.
     */
    public void setTriangleColor(int triangleColor) {
        this.triangleColor = triangleColor;
        trianglePaint.setColor(triangleColor);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public void setData(List<String> data, int currentPosition, boolean useSpacing) {
        // Null or empty input returns early and leaves the current tabs and data unchanged.
        if (data == null || data.size() == 0) {
            return;
        }
        this.useSpacing = useSpacing;
        this.oldPosition = currentPosition;
        // Passing a different list clears the previous list in place, so a caller must not keep
        // using a list it handed over earlier.
        if (this.data != null && this.data != data) this.data.clear();
        this.data = data;

        tabContainer.removeAllViews();

        for (int i = 0; i < data.size(); i++) {
            // A fresh params object per tab; when useSpacing is false the tabs get no margins at
            // all.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (useSpacing) {
                layoutParams.setMargins(margins[0], 0, margins[2], margins[3]);
            }
            tabContainer.addView(createItemView(data.get(i), i), i, layoutParams);
        }
    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    /**
     * Sets normalBackgroundResId to 0, and setBackgroundResource(0) removes the background, so
     * unselected titles end up with none.
     */
    public void setBackGroundType(Drawable drawable) {
        this.backgroundDrawable = drawable;
        normalBackgroundResId = 0;
    }


    public final View createItemView(String title, int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the params given to addView in setData decide the item's
        // size and margins.
        View rootView = inflater.inflate(R.layout.view_title_change, null);
        RadiusImageView lineView = rootView.findViewById(R.id.line_t_c_v);
        TextView newTitle = rootView.findViewById(R.id.id_new_title);
        TextView titleView = rootView.findViewById(R.id.id_change_title_t_c_v);
        titleView.setText(title);
        titleView.setTextSize(textSize);
        if (textColor != null) titleView.setTextColor(textColor);
        if (lineColor != 0) lineView.setBackgroundColor(lineColor);
        if (newTitleText.contains(title)) {
            newTitle.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the mark's space, so tabs stay the same size with or without it;
            // GONE drops that space when spacing is used.
            newTitle.setVisibility(useSpacing ? View.GONE : View.INVISIBLE);
        }
        // Only the selected tab gets the line and bold text; unselected tabs keep the inflated
        // typeface, and their line is hidden.
        if (position == oldPosition) {
            titleView.setSelected(true);
            titleView.setTextSize(textSize);
            if (backgroundResId != -1) titleView.setBackgroundResource(backgroundResId);
            if (backgroundDrawable != null) titleView.setBackground(backgroundDrawable);
            if (showLine) lineView.setVisibility(VISIBLE);
            if (showBold) titleView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            titleView.setSelected(false);
            titleView.setTextSize(textSize);
            if (normalBackgroundResId != -1)
                titleView.setBackgroundResource(normalBackgroundResId);
            lineView.setVisibility(GONE);
        }
        titleView.setGravity(Gravity.CENTER);

        if (useSpacing)
            titleView.setPadding(paddings[0], paddings[1], paddings[2], paddings[3]);

        // The tag carries the index so the shared click logic can find which tab was tapped.
        rootView.setTag(position);
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing while disabled or on the selected tab. setCurrentItem updates
                // oldPosition first, so the listener receives the new index.
                if (enabled && (int) v.getTag() != oldPosition) {
                    setCurrentItem((int) v.getTag());
                    if (listener != null)
                        listener.onItemClick(v, oldPosition);
                }
            }
        });
        return rootView;
    }

    public final void initView(Context context) {
        this.context = context;
        // Inflates the container layout into this view; tabContainer is the id_parent child that
        // holds every tab.
        LayoutInflater.from(context).inflate(R.layout.view_title_change_03ec, this);
        setHorizontalScrollBarEnabled(false);
        tabContainer = findViewById(R.id.id_parent);
        textSize = 14;
        margins[0] = DensityUtils.dp2px(context, 3);
        margins[1] = 0;
        margins[2] = DensityUtils.dp2px(context, 3);
        margins[3] = 0;
        // With 6 dp = 12 px at density 2, horizontal padding is 24 px and vertical padding is 12 /
        // 2 + 1 = 7 px.
        int padding = DensityUtils.dp2px(context, 6);
        paddings[0] = 2 * padding;
        paddings[1] = padding / 2 + 1;
        paddings[2] = 2 * padding;
        paddings[3] = padding / 2 + 1;
        trianglePaint = new Paint();
        // Half of 15 dp, in pixels.
        triangleSize = DensityUtils.dp2px(getContext(), 15) / 2;
    }

    public void choosePosition(int position) {
        setCurrentItem(position);
    }

    public void selectItem(int position) {
        setCurrentItem(position);
    }

    /**
     * Out-of-range positions, a missing container and the already selected index all return early,
     * leaving oldPosition as it was.
     */
    public void setCurrentItem(int position) {
        if (position < 0 || tabContainer == null || position >= tabContainer.getChildCount())
            return;
        if (position == oldPosition) return;
        ViewGroup current = (ViewGroup) tabContainer.getChildAt(position);
        ViewGroup old = (ViewGroup) tabContainer.getChildAt(oldPosition);
        if (current == null || old == null) return;
        // 重置原位置的Item
        TextView currentTitle = (TextView) current.getChildAt(0);
        // Assumes each item is a ViewGroup with the title TextView at child 0 and the line at
        // child 1; another item layout would fail at these casts.
        TextView oldTitle = (TextView) old.getChildAt(0);
        View oldLine = (RadiusImageView) old.getChildAt(1);
        View currentLine = (RadiusImageView) current.getChildAt(1);

        if (textColor != null) {
            currentTitle.setTextColor(textColor);
            oldTitle.setTextColor(textColor);
        }
        if (lineColor != 0) {
            oldLine.setBackgroundColor(lineColor);
            currentLine.setBackgroundColor(lineColor);
        }
        if (currentTitle == null || oldTitle == null) return;

        // Toggling the selected state lets a ColorStateList or a selector background follow the
        // choice.
        oldTitle.setSelected(false);
        currentTitle.setSelected(true);

        if (showLine) {
            oldLine.setVisibility(GONE);
            currentLine.setVisibility(View.VISIBLE);
        }

        if (showBold) {
            oldTitle.setTypeface(Typeface.DEFAULT);
            currentTitle.setTypeface(Typeface.DEFAULT_BOLD);
        }

        oldTitle.setTextSize(textSize);
        currentTitle.setTextSize(textSize);

        // The drawable, if any, is applied after the resource, so it wins on the new tab.
        if (backgroundResId != -1) {
            currentTitle.setBackgroundResource(backgroundResId);
        }
        if (backgroundDrawable != null) {
            currentTitle.setBackground(backgroundDrawable);
        }
        if (normalBackgroundResId != -1) {
            // The resource is skipped while normalBackgroundResId is -1, so the old tab keeps the
            // selected background.
            oldTitle.setBackgroundResource(normalBackgroundResId);
        }

        scrollToItem(position);
        // oldPosition moves only after both tabs are restyled, because the restyling still reads
        // the old index.
        oldPosition = position;

        ViewCompat.postInvalidateOnAnimation(this);
    }

    //滑动到指定位置
    public void scrollToItem(int position) {
        // Positions past the last tab leave the scroll as it is.
        if (position < tabContainer.getChildCount()) {
            int scrollX = 0;
            // Sums the tabs before position - 1, each with its left and right margin when spacing
            // is used. Example: position 3 with 100 px tabs and 6 px margins scrolls to
            // 2 × (100 + 6 + 6) = 224.
            for (int i = 0; i < position - 1; i++) {
                // getWidth is 0 before the first layout pass, so a call made too early sums to 0.
                scrollX += tabContainer.getChildAt(i).getWidth() + (useSpacing ? margins[0] + margins[2] : 0); // 累积每个 tab 的宽度
            }

            // HorizontalScrollView clamps scrollTo to its content range, so a large sum stops at
            // the right edge.
            this.scrollTo(scrollX, 0);
        }
    }

    /**
     * Each constructor calls initView, so tabContainer, the spacing defaults and trianglePaint
     * always exist afterwards.
     */
    public TitleChangeView(Context context) {
        super(context);
        initView(context);
    }

    public TitleChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TitleChangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
