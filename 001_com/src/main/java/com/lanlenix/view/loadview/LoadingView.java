/*
 * Draws five rounded bars that shrink and grow in a wave as a loading indicator, and can also fill
 * a given container with loading, empty or error content. A TimeAnimator stores the elapsed time
 * and invalidates the view on each frame, and onDraw computes each bar's height from that time
 * with a fixed phase step per bar. onMeasure keeps the view at least 50 by 40 dp. The container
 * methods need the LoadingView(View) constructor, because container is otherwise null. showLoading
 * moves this view itself into the container above a message.
 */
package com.lanlenix.view.loadview;

import android.animation.TimeAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lanlenix.utils.DensityUtils;

/**
 * 竖条loading的动画效果
 */
public class LoadingView extends View {

    public final static int DEFAULT_COLOR = Color.parseColor("#cccccc");
    /**
     * Half of a cycle, in ms; it is also passed to the animator as its duration.
     */
    public long duration = 500; //loading的动画周期
    /**
     * Bars dip to at most half height: the drawn scale runs from 1 down to 0.5.
     */
    public float minScale = 0.5f; //loading的最小高度缩放比例,最大不可缩放
    public int width;
    public int height; // view的宽高
    public float lineRatio = 0.8f; //竖条和间隔的比例
    public int lineWidth = 0; // 每个竖条的宽度
    public int lineSpacing = 0; //每个竖条的间隔

    public long playTime; //当前的动画时间
    public Paint paint;
    public TimeAnimator animator;


    public LoadingView(Context context) {
        super(context);
        initView(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /** The box this view shows its states in (loading, empty, error), when built for one. */
    public android.view.ViewGroup container;

    public LoadingView(View container) {
        this(container.getContext());
        // This cast fails if the given view is not a ViewGroup.
        this.container = (android.view.ViewGroup) container;
    }

    /** Fills the box with the given views, one under the other, and shows it. */
    private void showInContainer(View... views) {
        // Clears whatever state was shown before, so only one state is visible at a time.
        container.removeAllViews();
        android.widget.LinearLayout column = new android.widget.LinearLayout(getContext());
        column.setOrientation(android.widget.LinearLayout.VERTICAL);
        column.setGravity(android.view.Gravity.CENTER);
        for (View view : views) column.addView(view);
        // The column fills the container, and its centre gravity places the views in the middle.
        container.addView(column, new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        container.setVisibility(VISIBLE);
    }

    private android.widget.TextView text(String text) {
        android.widget.TextView view = new android.widget.TextView(getContext());
        view.setText(text);
        view.setGravity(android.view.Gravity.CENTER);
        return view;
    }

    public void showLoading(String message) {
        // A view can have only one parent, so this view is detached first before it is added to
        // the column.
        if (getParent() != null) ((android.view.ViewGroup) getParent()).removeView(this);
        showInContainer(this, text(message));
    }

    public void showEmpty(int imageRes, String message) {
        android.widget.ImageView image = new android.widget.ImageView(getContext());
        image.setImageResource(imageRes);
        showInContainer(image, text(message));
    }

    public void showError(String message, String retryText, OnClickListener retryListener) {
        android.widget.TextView retry = text(retryText);
        // Only the retry text is clickable; the message text has no listener.
        retry.setOnClickListener(retryListener);
        showInContainer(text(message), retry);
    }

    public void hide() {
        // Only hides the container; its children stay until the next show call replaces them.
        container.setVisibility(GONE);
    }

    public final void initView(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(DEFAULT_COLOR);
        // Default size that onMeasure uses unless an exact spec asks for more.
        width = DensityUtils.dp2px(context, 50);
        height = DensityUtils.dp2px(context, 40);

        animator = new TimeAnimator();
        animator.setDuration(duration);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setTimeListener((animation, totalTime, deltaTime) -> onTimeUpdate(animation, totalTime, deltaTime));
    }


    private void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {
        playTime = totalTime;
        invalidate();
    }

    public void startAnimation() {
        if (animator !=null) {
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
            // Each bar runs a fifth of duration ahead of the one before it; with duration 500, bar
            // 3 is 300 ms ahead.
            float time = (playTime + duration/5.0f * cnt);
            // time is never negative here, so progress stays within 0 to 2.
            float progress = (time  % (duration * 2)) / duration;

            if (progress <= 1) {
                // A triangle wave scaled by minScale: progress 1.4 gives 0.5 * 0.6 = 0.3, so the
                // bar is drawn at 0.7 of the height.
                progress = minScale * progress;
            } else {
                progress = minScale * (2 - progress);
            }
            drawLine(canvas, 1 - progress, startX, 0);
            //增加自动增加左偏移
            startX += lineWidth + lineSpacing;
        }
    }

    /**
     * 画一条竖线,scale代表高度的百分比
     */
    public final void drawLine(Canvas canvas, float scale, float startX, float startY) {
        // Overwrites the startY argument, so bars are always centred vertically.
        startY = (height - height * scale) / 2;
        RectF rectF = new RectF(startX, startY, startX + lineWidth, startY + height * scale);
        canvas.drawRoundRect(rectF, lineWidth / 2.0f, lineWidth / 2.0f, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int wAdjust = width;
        int hAdjust = height;
        if (mode == MeasureSpec.EXACTLY) {
            // An exact spec smaller than the default is raised to the default; any other mode
            // takes the default size.
            wAdjust = Math.max(getMeasuredWidth(), width);
        }
        mode = MeasureSpec.getMode(heightMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            hAdjust = Math.max(getMeasuredHeight(), height);
        }
        //计算竖条的宽度,5个竖条+4个条间隔空间进行平分
        lineWidth = (int)((float)wAdjust / ((5 + 4 * lineRatio)));
        lineSpacing = (int)(lineWidth * lineRatio);
        setMeasuredDimension(wAdjust, hAdjust);
    }

}
