/*
 * Draws five rounded vertical bars whose heights rise and fall as an audio-style loading
 * indicator. A TimeAnimator stores the elapsed time in playTime and invalidates the view on each
 * frame. onDraw turns that time into a height scale for each bar, using the bar's start offset and
 * its own start and end scales. The animation runs only while the view is attached to a window,
 * and the bar width and spacing are recomputed whenever the view is measured.
 */
package com.lanlenix.view.loadview;

import com.lanlenix.R;
import android.animation.TimeAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lanlenix.utils.ColorUtils2;

/**
 * 音频loading的动画效果
 */
public class AudioLoadingView extends View {

    public final static int DEFAULT_LINE_COLOR = Color.parseColor("#cccccc");
    /**
     * Half of a cycle, in ms: a bar moves from its start scale to its end scale in one duration
     * and back in the next.
     */
    public long duration = 400; //loading的动画周期
    public long playTime; //当前的动画时间
    public float viewHeight; // view的宽高
    public float viewWidth;
    public float lineWidth = 0; // 每个竖条的宽度
    public float lineSpacing = 0; //每个竖条的间隔
    public float heightRatio = 0.8f; //竖条间隔与竖条宽度的比例

    public Paint paint;
    public TimeAnimator animator;

    /**
     * Each of the three arrays needs at least five entries, one per bar, because onDraw reads
     * indexes 0 to 4.
     */
    public float[] startOffsets =  new float[]{0, 0.25f, 0.375f, 0.5f, 0.25f};     // 每条线开始动画的时间偏移比例
    public float[] startScales =  new float[]{0.25f, 0.22f, 0.65f, 0.20f, 1f};  // 每条线动画波动的起始值
    public float[] endScales =  new float[]{1f, 0.65f, 0.20f, 0.8f, 0.35f};  //每条线动画波动的结束值

    public AudioLoadingView(Context context) {
        super(context);
        initView(context);
    }

    public AudioLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AudioLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(ColorUtils2.getColor2(R.color.point_red));

        animator = new TimeAnimator();
        // Only the total elapsed time drives drawing; deltaTime is not used.
        animator.setTimeListener((animation, totalTime, deltaTime) -> onTimeUpdate(animation, totalTime, deltaTime));
    }


    private void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {
        playTime = totalTime;
        invalidate();
    }


    public void startAnimation() {
        // Calling this while the animator is running does nothing.
        if (animator !=null && !animator.isStarted()) {
            animator.start();
        }
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        //开始播放动画
        startAnimation();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        //停止播放动画
        stopAnimation();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float startX = 0;
        for (int cnt = 0; cnt < 5; cnt++) {
            float startScale = startScales[cnt];
            float endScale = endScales[cnt];
            // Offsets are fractions of duration, so bar 2 (offset 0.375) lags by 0.375 * 400 = 150
            // ms.
            float time = (playTime - startOffsets[cnt] * duration);
            // Maps time into a cycle of 0 to 2. Java's % keeps the sign, so a bar still before its
            // offset gets a negative value. For example, at playTime 0, bar 1 gets -100 / 400 =
            // -0.25 and is held at its start scale.
            float progress = (time % (duration * 2)) / duration;

            if (progress < 0) {
                progress = startScale;
            } else {
                if (progress > 1) {
                    // The second half of the cycle runs back down, so 1.5 becomes 0.5.
                    progress = 2 - progress;
                }
                // A linear blend between the two scales: bar 0 at progress 0.5 is 0.25 * 0.5 + 1 *
                // 0.5 = 0.625 of the view height.
                progress = startScale * (1 - progress) + endScale * progress;
            }
            drawLine(canvas, progress, startX);
            //增加自动增加左偏移
            startX += lineWidth + lineSpacing;
        }
    }

    /**
     * 画一条竖线,scale代表高度的百分比,startX代表左侧偏移量
     */
    public final void drawLine(Canvas canvas, float scale, float startX) {
        // Centres the bar vertically: a height of 100 with scale 0.6 gives a top of 20 and a
        // bottom of 80.
        float startY = (viewHeight - viewHeight * scale) / 2;
        RectF rectF = new RectF(startX, startY, startX + lineWidth, startY + viewHeight * scale);
        canvas.drawRoundRect(rectF, lineWidth / 2, lineWidth / 2, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        //计算竖条的宽度,5个竖条+4个条间隔空间进行平分
        lineWidth = viewWidth / ((5 + 4 * heightRatio));
        lineSpacing = lineWidth * heightRatio;
    }

    public void setLineColor(int color) {
        // Replaces the red colour set in initView; the change shows on the next draw.
        paint.setColor(color);
    }

}
