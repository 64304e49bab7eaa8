/*
 * Makes the right-side drawable of an edit text act as a clear button. The icon shows only while
 * the field has focus and holds text, and a tap released over it empties the field and calls an
 * optional listener. The class registers itself as its own focus and text listener. Any focus
 * listener a caller sets is kept in a separate field and is still called after the icon logic
 * runs. A TextHelper, created only by the three-argument constructor, re-applies skin attributes
 * on reset and is told about drawable and text appearance changes.
 */
package com.lanlenix.view.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.widget.AppCompatEditText;

import com.lanlenix.R;

import skin.SwipeCallback;
import skin.TextHelper;

/**
 * 功能描述：带清除按钮的编辑框
 */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher, SwipeCallback {

    /**
     * Taken from the right compound drawable given in the layout, or else a default icon. It is
     * held here even while hidden, because hiding removes it from the view's drawables.
     */
    public Drawable clearIcon; //删除按钮的引用
    /**
     * Null when the view is built through the one- or two-argument constructor, which is why each
     * use checks for null first.
     */
    public TextHelper textHelper;
    public boolean hasFocus; //是否有焦点
    public OnClickListener clickListener;

    public OnFocusChangeListener wrappedFocusListener;

    public ClearEditText(Context context) {
        super(context);
        initClearIcon();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClearIcon();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textHelper = TextHelper.create(this);
        textHelper.loadFromAttributes(attrs, defStyleAttr);
        initClearIcon();
    }

    @Override
    public void onReset() {
        if (textHelper != null) {
            textHelper.apply();
        }
    }

    public void setOnClearClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public final void initClearIcon() {
        //初始化图标
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            //没有设置图片则采用默认图片
            clearIcon = getResources().getDrawable(R.drawable.icon_edittext_delete);
        }
        // The bounds must be set here because setCompoundDrawables, which shows the icon, draws a
        // drawable at its existing bounds rather than at its intrinsic size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        //默认隐藏clear图片
        setClearIconVisible(false);
        //重写组件的焦点变化和文本变化事件，最后接住了原来的监听
        super.setOnFocusChangeListener(this);
        // Watching text changes makes the icon appear with the first character and disappear with
        // the last.
        addTextChangedListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus) {
            //获取焦点 根据内容是否为空决定图片是否显示
            setClearIconVisible(getText().length() > 0);
        } else {
            //失去焦点就隐藏图片
            setClearIconVisible(false);
        }

        // Forwarded after the icon update, so a listener set through setOnFocusChangeListener
        // still runs.
        if(this.wrappedFocusListener != null) {
            this.wrappedFocusListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Without focus the icon stays hidden whatever the text, which matches onFocusChange.
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    /**
     * 根据抬起的位置判断是否点击了删除按钮
     * onTouchEvent事件继续带向下传播
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            boolean isInnerWidth; //落在删除按钮范围内
            // The right drawable is null while the icon is hidden, so a tap in that area does
            // nothing special then.
            if (getCompoundDrawables()[2] != null) {
                // The band between the width minus the total right padding and the width minus the
                // plain right padding is the area the drawable and its padding take up. For a 300
                // px wide view with 60 px total and 12 px plain right padding, an x between 240
                // and 288 counts.
                isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight()))
                        && (event.getX() < (getWidth() - getPaddingRight()));
                if (isInnerWidth) {
                    // Clearing the text fires onTextChanged, which hides the icon again while the
                    // field has focus.
                    this.setText(""); //置为空字符串
                    if (clickListener != null) {
                        clickListener.onClick(this);
                    }
                }
            }
        }
        // The event is still passed on, so the normal cursor and click handling runs even after a
        // clear.
        return super.onTouchEvent(event);
    }

    /**
     * 设置删除图片是否显示
     */
    public void setClearIconVisible(boolean visible) {
        Drawable rightDrawable = visible ? clearIcon : null;
        // The other three drawables are read back and passed again, so only the right one changes.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                rightDrawable, getCompoundDrawables()[3]);
    }

    @Override
    public void setCompoundDrawablesRelativeWithIntrinsicBounds(@DrawableRes int start, @DrawableRes int top, @DrawableRes
            int end, @DrawableRes int bottom) {
        super.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
        if (textHelper != null) {
            textHelper.onSetCompoundDrawablesRelative(start, top, end, bottom);
        }
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(@DrawableRes int start, @DrawableRes int top, @DrawableRes int end, @DrawableRes
            int bottom) {
        super.setCompoundDrawablesWithIntrinsicBounds(start, top, end, bottom);
        if (textHelper != null) {
            textHelper.onSetCompoundDrawables(start, top, end, bottom);
        }
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        // Not passed to super. The view's own listener stays this object, and the stored listener
        // is called from onFocusChange.
        this.wrappedFocusListener = l;
    }

    @Override
    public void setTextAppearance(Context context, @StyleRes int resid) {
        super.setTextAppearance(context, resid);
        if (textHelper != null) {
            textHelper.onSetTextAppearance(context, resid);
        }
    }
}
