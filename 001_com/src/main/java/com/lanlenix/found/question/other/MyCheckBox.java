/*
 * Builds a sliding switch from an inflated layout that holds a CheckBox and a thumb image. The
 * CheckBox holds the state. Each state change slides the thumb between translationX 0 and
 * thumbOffset, then passes the change to an optional listener. The whole view takes the size of
 * the inner CheckBox.
 */
package com.lanlenix.found.question.other;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanlenix.R;
import com.lanlenix.utils.DensityUtils;

public class MyCheckBox extends RelativeLayout {
    public ImageView thumb;
    public CheckBox checkBox;

    public boolean defaultChecked = false;
    public Context context;
    public OnCheckedChangeListener listener;
    public float thumbOffset;

    public MyCheckBox(Context context) {
        super(context);
        initView(context);
    }

    public MyCheckBox(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.myCheckBox);
        // 获取自定义属性和默认值
        defaultChecked = typedArray.getBoolean(0, false);
        typedArray.recycle();
        // initView runs after defaultChecked is read, so the switch starts in that state. The
        // other constructors leave it false.
        initView(context);
    }

    public MyCheckBox(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.custom_my_checkbox, this);

        thumb = findViewById(R.id.thumb);
        checkBox = findViewById(R.id.checkbox);
        // The state is set before the listener below is attached, so building the view fires no
        // animation or callback.
        checkBox.setChecked(defaultChecked);
        // distance the thumb travels between the unchecked and checked positions
        thumbOffset = 0.365f * DensityUtils.dp2px(context, 40);
        // For example, if dp2px returns 120 for 40 dp, thumbOffset is 43.8 px, and a checked start
        // places the thumb there at once.
        if (defaultChecked)
            thumb.setTranslationX(thumbOffset);

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 滑动动画
                animateThumb(isChecked, true);
                // Runs on every real state change, whether from a tap, setCheck or
                // setDefaultCheck, after the slide has started.
                if (listener != null)
                    listener.onCheckedChanged2(buttonView, isChecked);
            }
        });
    }

    public boolean isChecked() {
        if (checkBox != null) {
            return checkBox.isChecked();
        }
        return true;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The inner CheckBox's measured size overrides the size the layout computed, so any child
        // larger than the CheckBox falls outside this view's bounds.
        measureChild(checkBox, widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(checkBox.getMeasuredWidth(),
                checkBox.getMeasuredHeight());
    }

    /**
     * Always animates from one end to the other, not from the thumb's current position. With
     * isAnimate false the duration is 0, so the thumb jumps to the end value.
     */
    public final void animateThumb(boolean isChecked, boolean isAnimate) {
        int time = 0;
        if (isAnimate)
            time = 200;
        if (!isChecked)
            ObjectAnimator.ofFloat(thumb, "translationX",
                    new float[]{thumbOffset, 0.0f}).setDuration(time)
                    .start();
        else {
            ObjectAnimator.ofFloat(thumb, "translationX",
                    new float[]{0f, thumbOffset}).setDuration(time)
                    .start();
        }
    }

    @Override
    public void setFocusable(boolean isFocusable) {
        if (checkBox != null) {
            // Only the inner CheckBox changes. super is not called, so this container's own
            // focusable flag stays as it was.
            checkBox.setFocusable(isFocusable);
        }
    }

    public void setCheck(boolean isChecked) {
        if (checkBox != null) {
            // If the state actually changes, the CheckBox listener also runs here, which starts
            // the 200 ms slide and calls listener.
            checkBox.setChecked(isChecked);
            animateThumb(isChecked, false);
        }
    }

    // 设置默认状态，直接生效
    public void setDefaultCheck(boolean isCheck) {
        // false is ignored. If the CheckBox was off, setChecked also fires the listener and its
        // slide before the thumb is placed directly.
        if (isCheck && checkBox != null) {
            checkBox.setChecked(isCheck);
            thumb.setTranslationX(thumbOffset);
        }

    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener lis) {
        listener = lis;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged2(CompoundButton buttonView, boolean isChecked);
    }
}
