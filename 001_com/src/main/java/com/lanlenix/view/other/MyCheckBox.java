/*
 * On/off switch built from a CheckBox and a slider image inflated from a layout, with the slider's
 * horizontal translation (0 or slideDistance) showing the state. The CheckBox holds the real
 * state: its change listener animates the slider and passes the event on to the registered
 * CheckedChangeListener. The outer layout takes the CheckBox's measured size.
 */
package com.lanlenix.view.other;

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
    public CheckBox checkBox;
    public ImageView slider;
    /**
     * If 40 dp comes to 120 px, this is 43.8 px.
     */
    public float slideDistance;
    /**
     * Starting state only: read from the styleable in the two-argument constructor and not updated
     * afterwards, since isChecked reads the CheckBox.
     */
    public boolean checked = false;
    public CheckedChangeListener listener;

    public MyCheckBox(Context context) {
        super(context);
        initView(context);
    }

    public MyCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.myCheckBox);
        // Index 0 of the myCheckBox styleable; the other constructors start unchecked.
        checked = typedArray.getBoolean(0, false);
        typedArray.recycle();

        initView(context);
    }

    public MyCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化布局
     */
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.switch_button, this);
        slider = findViewById(R.id.id_slider);
        checkBox = findViewById(R.id.id_switch_button);
        checkBox.setChecked(checked);
        slideDistance = DensityUtils.dp2px(context, 40) * 0.365f;
        if (checked) {
            // Placed without animation, so a switch that starts checked appears already on.
            slider.setTranslationX(slideDistance);
        }
        // The lambda's checked parameter shadows the field of the same name.
        checkBox.setOnCheckedChangeListener((buttonView, checked) -> handleCheckedChange(buttonView, checked));
    }

    private void handleCheckedChange(CompoundButton buttonView, boolean isChecked) {
        animateSlider(isChecked, true);
        if (listener != null) {
            listener.onCheckedChanged(buttonView, isChecked);
        }
    }

    public final void animateSlider(boolean checked, boolean useAnimation) {
        // A zero duration makes the animator go straight to its end value.
        int duration = useAnimation ? 200 : 0;
        // Both animations start from a fixed end point rather than from the current translation.
        if (checked) {
            // 打开开关的动画
            ObjectAnimator.ofFloat(slider, "translationX", 0, slideDistance).setDuration(duration).start();
        } else {
            // 关闭开关的动画
            ObjectAnimator.ofFloat(slider, "translationX", slideDistance, 0).setDuration(duration).start();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //以开关为基准，外层布局的宽高与开关一致
        measureChild(checkBox, widthMeasureSpec, heightMeasureSpec);
        // The layout reports exactly the CheckBox's size, whatever its other children measure.
        setMeasuredDimension(checkBox.getMeasuredWidth(), checkBox.getMeasuredHeight());
    }

    public void setCheck(boolean isChecked) {
        if (checkBox != null) {
            // If the state really changes, the CheckBox listener fires as well, notifying listener
            // and starting the 200 ms animation next to this instant one.
            checkBox.setChecked(isChecked);
            animateSlider(isChecked, false);
        }
    }

    public void setDefaultCheck(boolean isChecked) {
        // Can only turn the switch on; false leaves the current state. If the state changes, the
        // CheckBox listener still fires.
        if (isChecked && checkBox != null) {
            checkBox.setChecked(true);
            slider.setTranslationX(slideDistance);
        }
    }

    public boolean isChecked() {
        // Returns true only when checkBox is null; every constructor assigns it through initView.
        return checkBox != null ? checkBox.isChecked() : true;
    }

    public interface CheckedChangeListener {
        void onCheckedChanged(CompoundButton buttonView, boolean isChecked);
    }

    public void setOnCheckedChangeListener(CheckedChangeListener c) {
        this.listener = c;
    }

    //将可获取焦点的设置交给内部的开关
    @Override
    public void setFocusable(boolean focusable) {
        // Only the inner CheckBox changes, because super is not called and the layout's own
        // focusable flag is left as it was.
        if (checkBox != null) {
            checkBox.setFocusable(focusable);
        }
    }
}
