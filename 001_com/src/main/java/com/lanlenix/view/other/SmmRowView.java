/*
 * A settings-style row that inflates kr_row_layout into itself: a title with an optional left
 * icon, plus a right side that shows either a subtitle text or an image, a tag and an arrow. Child
 * views are looked up in onFinishInflate. Each setter returns this so that calls can be chained,
 * and setMode switches the right side between text and image.
 */
package com.lanlenix.view.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlenix.R;

/**
 * 行布局
 */
public class SmmRowView extends RelativeLayout {


    /**
     * Set in onFinishInflate, which the inflater runs when the view comes from an XML layout and the
     * context constructor runs for a row made in code.
     */
    public TextView titleView, subtitleView, tagView, arrowView;
    public ImageView rightIcon, leftIcon;
    public View rightArea;

    public int mode = 0; // 0 文字 1 图片

    public SmmRowView(Context context) {
        this(context, null);
        onFinishInflate();
    }

    public SmmRowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmmRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Every constructor path passes through here, so the children exist before onFinishInflate
        // looks them up.
        inflateLayout();
    }

    public final void inflateLayout() {
        inflate(getContext(), R.layout.kr_row_layout, this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        titleView = findViewById(R.id.rowTitle);
        subtitleView = findViewById(R.id.rowRightTitle);
        tagView = findViewById(R.id.rowRightTag);
        arrowView = findViewById(R.id.rowArrow);
        rightIcon = findViewById(R.id.rowRightImg);
        leftIcon = findViewById(R.id.rowLeftIcon);
        rightArea = findViewById(R.id.rowRightArea);
        // Only the layout editor preview gets these placeholder texts.
        if (isInEditMode()) {
            setTitle("名称");
            setSubtitle("属性");
        }
    }

    public SmmRowView setLeftIcon(int icon) {
        leftIcon.setImageResource(icon);
        // The icon is made visible because the layout may hide it until one is set.
        leftIcon.setVisibility(View.VISIBLE);
        return this;
    }

    public SmmRowView setTitle(CharSequence text) {
        titleView.setText(text);
        return this;
    }

    /** The left text is the title, the right text the subtitle. */
    public SmmRowView setLeftText(String text) {
        return setTitle(text);
    }

    public SmmRowView setRightText(String text) {
        return setSubtitle(text);
    }

    public SmmRowView setSubtitle(CharSequence text) {
        subtitleView.setText(text);
        return this;
    }

    public SmmRowView setSubtitleColor(int color) {
        subtitleView.setTextColor(color);
        return this;
    }

    public SmmRowView setArrowVisible(boolean isShow) {
        arrowView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    public ImageView getRightImgView(){
        return rightIcon;
    }

    public SmmRowView setTagVisible(boolean isShow) {
        tagView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    public SmmRowView setMode(int mode) {
        // Mode starts at 0, so setMode(0) on a fresh row changes nothing and the layout's own
        // visibility stays. Values other than 0 and 1 are stored but change no visibility.
        if (this.mode != mode) {
            this.mode = mode;
            if (mode == 0) {
                subtitleView.setVisibility(View.VISIBLE);
                rightIcon.setVisibility(View.GONE);
            } else if (mode == 1) {
                subtitleView.setVisibility(View.GONE);
                rightIcon.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }

    public void setRightClick(OnClickListener listen){
        // Only the right area takes this listener, not the whole row.
        rightArea.setOnClickListener(listen);
    }
}
