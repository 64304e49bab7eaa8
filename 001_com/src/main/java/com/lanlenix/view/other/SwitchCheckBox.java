/*
 * A hand-drawn toggle: a pill-shaped track whose colour shows the checked state, and a white
 * circular thumb. The view is sized to keep a 40:25 aspect ratio. CheckAnim holds a 0..1 fraction
 * that places the thumb; animateTo slides it over 200 ms, while applyTo sets it directly. A tap
 * flips the state on ACTION_UP and then notifies the listener with byUser true; setChecked and
 * setCheckedNoAinm change the state without notifying anyone.
 */
package com.lanlenix.view.other;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanlenix.R;

public class SwitchCheckBox extends View {

    public Context context;

    public int bgColor = 0xFFF2F2F2;
    /**
     * Recomputed on every state change: 0xFF0790EE when checked, 0xFFCCCCCC otherwise.
     */
    public int trackColor;
    public int thumbColor = Color.WHITE;

    /**
     * These start at 40×25 px in init and are replaced with the fitted size in onMeasure.
     */
    public float viewWidth;
    public float viewHeight;

    // 宽高比
    public float ratio;

    // 圆形滑块半径
    public float thumbRadius;

    public Paint paint;
    public CheckAnim checkAnim;

    public boolean checked = false;

    public boolean showAnim = true;   // 控制动画是否展示

    public SwitchCheckBox(Context context) {
        super(context);
        init(context);
    }

    public SwitchCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.switchBox);
        // The first attribute of the switchBox styleable sets the initial state, applied without
        // animation.
        boolean checked = a.getBoolean(0, false);
        a.recycle();
        applyTo(checked, false);
    }

    public SwitchCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        this.context = context;
        paint = new Paint();

        paint.setColor(Color.RED);
        paint.setStrokeWidth(1);
        paint.setAntiAlias(true);

        viewWidth = 40;
        viewHeight = 25;
        // The defaults give ratio 1.6 and a thumb radius of (25 - 2) / 2 = 11.5.
        ratio = viewWidth / viewHeight;
        thumbRadius = (viewHeight - 2) / 2;

        trackColor = checked ? 0xFF0790EE : 0xFFCCCCCC;

        checkAnim = new CheckAnim(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each animation frame redraws, so onDraw picks up the new fraction.
                invalidate();
            }
        });
    }

    public void setCheckedAnim(boolean showAnim) {
        this.showAnim = showAnim;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean check) {
        animateTo(check, false);
    }

    public final void animateTo(boolean value, boolean withEventListener) {
        // Setting the current value again returns early, so no animation restarts. Otherwise the
        // colour changes at once while the thumb slides.
        if (checked == value) return;
        checked = value;
        trackColor = checked ? 0xFF0790EE : 0xFFCCCCCC;
        checkAnim.start(checked);
        invalidate();
    }

    public void setCheckedNoAinm(boolean checked) {
        applyTo(checked,false);
    }

    public final void applyTo(boolean check, boolean force) {
        checked = check;
        trackColor = checked ? 0xFF0790EE : 0xFFCCCCCC;
        // The thumb jumps straight to its end; there is no equality check, so this also repaints
        // an unchanged state.
        checkAnim.setWidthF(checked ? 1 : 0);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rect is inset by half a pixel so the stroke stays inside the view, and a corner
        // radius of half the height makes the ends round.
        RectF my = new RectF(0.5f, 0.5f, viewWidth - 0.5f, viewHeight - 0.5f);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(trackColor);
        canvas.drawRoundRect(my, viewHeight / 2, viewHeight / 2, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(thumbColor);
        float cirleCenterX = thumbRadius + 1.2f;
        // The thumb centre moves from thumbRadius+1.2 to viewWidth-thumbRadius-1.2. At 40×25 that
        // is 12.7 to 27.3, so a fraction of 0.5 puts it at 20.
        canvas.drawCircle(cirleCenterX + (viewWidth - thumbRadius - 1.2f - cirleCenterX) * checkAnim.getWidthF(), viewHeight / 2, thumbRadius, paint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * ObjectAnimator drives the "widthF" property through setWidthF, so that setter name has to
     * stay.
     */
    public class CheckAnim {
        private float widthF = 0;
        private ValueAnimator.AnimatorUpdateListener mListener;

        public CheckAnim(ValueAnimator.AnimatorUpdateListener mListener) {
            this.mListener = mListener;
        }

        public float getWidthF() {
            return widthF;
        }

        public void setWidthF(final float width) {
            widthF = width;
        }

        public void start(boolean opened) {
            // Each animation runs from the opposite end, not from the current fraction.
            float from = opened ? 0 : 1;
            float to = opened ? 1 : 0;
            ObjectAnimator anim = ObjectAnimator.ofFloat(this, "widthF", from, to);
            if (mListener != null) {
                anim.addUpdateListener(mListener);
            }
            anim.setDuration(200);
            anim.start();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        float toW = MeasureSpec.getSize(widthMeasureSpec);
        float toH = MeasureSpec.getSize(heightMeasureSpec);

        // Fits the largest 1.6:1 box inside the given size. With 100×100, the ratio 1 is below
        // 1.6, so the width 160 is clamped to 100, the height becomes 62.5, and the view is
        // measured at 101×63.
        float bili = toW / toH;

        if (bili > ratio) {
            toH = toW / ratio;

            if (toH > MeasureSpec.getSize(heightMeasureSpec)) {
                toH = MeasureSpec.getSize(heightMeasureSpec);
                toW = toH * ratio;
            }
        } else if (bili < ratio) {
            toW = toH * ratio;

            if (toW > MeasureSpec.getSize(widthMeasureSpec)) {
                toW = MeasureSpec.getSize(widthMeasureSpec);
                toH = toW / ratio;
            }
        }

        viewWidth = toW;
        viewHeight = toH;

        // The radius is recomputed from the new height, leaving 1 px above and below the thumb.
        thumbRadius = (viewHeight - 2) / 2;
        setMeasuredDimension((int) (toW + 1), (int) (toH + 1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed so the view receives the whole gesture; the toggle happens on
        // any ACTION_UP, wherever the finger is lifted.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                if (checked) {
                    if (showAnim) {
                        animateTo(false, true);
                    } else {
                        applyTo(false, true);
                    }

                } else {
                    if (showAnim) {
                        animateTo(true, true);
                    } else {
                        applyTo(true, true);
                    }
                }
                if (listener != null) listener.onChecked(checked, true);
                break;
        }
        return true;
    }

    public CheckedChangeListener listener;

    /**
     * Only taps notify this listener.
     */
    public void setOncheckedChangeListener(CheckedChangeListener listener) {
        this.listener = listener;
    }

    /** byUser: the change came from a tap. */
    public interface CheckedChangeListener {
        void onChecked(boolean isChecked, boolean byUser);
    }
}
