/*
 * A horizontal slider with stepCount + 1 discrete stops, labelled from small to extra-large.
 * onSizeChanged spaces the stop positions evenly along a track inset by horizontalPadding and
 * places the thumb from progress. onDraw needs those positions to draw the track, a tick and a
 * label at each stop, and then the thumb. Touch drags the thumb freely, snaps to the nearest stop
 * on release and notifies the listener if the stop changed. incrementProgress and
 * decrementProgress also notify, but setProgress on its own does not.
 */
package com.lanlenix.view.other;

import com.lanlenix.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanlenix.utils.DensityUtils;
import theme.ThemeUtils;

public class SeekTextSizeView extends View {
    public Paint trackPaint, textPaint;
    public float trackCenterY, textOffset;
    /**
     * Number of intervals, so there are stepCount + 1 stops. labels needs at least that many
     * entries, because onDraw indexes it by stop.
     */
    public int stepCount = 3;
    public float stepWidth;
    public Drawable tickDrawable, thumbDrawable;
    public float trackStartX, trackEndX;
    public float[] stepPositions;
    public float thumbX;

    /**
     * These dp values are converted only once, in initResources, so changing them later has no
     * effect.
     */
    public float paddingDp = 6;
    public float textOffsetDp = 5;
    public float horizontalPadding;

    public String[] labels = new String[]{"小", "中", "大", "超大"};

    /**
     * Index of the selected stop, from 0 to stepCount.
     */
    public int progress = 0;

    public SeekTextSizeView(Context context) {
        this(context, null);
    }

    public SeekTextSizeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekTextSizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources();
    }

    public int incrementProgress() {
        // The listener fires only when setProgress reports a real, laid-out change, so stepping
        // past either end notifies nobody.
        if (setProgress(progress + 1)) {
            if (listener != null) {
                listener.onProgressChanged(progress);
            }
        }
        return progress;
    }

    public final void initResources() {
        thumbDrawable = getResources().getDrawable(R.drawable.seek_text_size_thumb);
        tickDrawable = getResources().getDrawable(R.drawable.seek_text_size_tick);
        horizontalPadding = DensityUtils.dp2px(getContext(), paddingDp);
        textOffset = DensityUtils.dp2px(getContext(), textOffsetDp);
        trackPaint = new Paint();
        trackPaint.setStrokeWidth(DensityUtils.dp2px(getContext(), 6));
        trackPaint.setColor(ThemeUtils.getColor(getContext(), R.color.line_dc_3b));

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DensityUtils.dp2px(getContext(), 14));
        textPaint.setColor(getResources().getColor(R.color.c_686F7D));
    }

    public boolean setProgress(int progress) {
        // Out-of-range or unchanged values are rejected. Before layout, stepPositions is null: the
        // value is stored but false is returned, and onSizeChanged later places the thumb from it.
        if (progress < 0 || progress > stepCount || this.progress == progress) {
            return false;
        }
        this.progress = progress;
        if (stepPositions == null)
            return false;
        thumbX = stepPositions[progress];
        invalidate();
        return true;
    }

    public int decrementProgress() {
        if (setProgress(progress - 1)) {
            if (listener != null) {
                listener.onProgressChanged(progress);
            }
        }
        return progress;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制滑动条
        canvas.drawLine(trackStartX, horizontalPadding, trackEndX, horizontalPadding, trackPaint);

        // 绘制刻度
        for (int i = 0; i < stepPositions.length; i++) {
            tickDrawable.setBounds((int) (stepPositions[i] - horizontalPadding), (int) (horizontalPadding - horizontalPadding), (int) (stepPositions[i] + horizontalPadding), (int) (horizontalPadding + horizontalPadding));
            tickDrawable.draw(canvas);

            // Exact float equality: while dragging, thumbX is usually between stops, so no label
            // is highlighted until the thumb snaps on release.
            if (thumbX == stepPositions[i]) {
                textPaint.setFakeBoldText(true);
                textPaint.setColor(ThemeUtils.getColor(getContext(), R.color.base_text_color));
            } else {
                textPaint.setFakeBoldText(false);
                textPaint.setColor(getResources().getColor(R.color.c_686F7D));
            }

            float labelWidth = textPaint.measureText(labels[i]);
            // A label normally starts at the tick's left edge. If it would run past the right edge
            // of the view, it is drawn to end at the stop instead.
            if (stepPositions[i] - horizontalPadding + labelWidth > getWidth()) {
                canvas.drawText(labels[i], stepPositions[i] - labelWidth, trackCenterY + DensityUtils.dp2px(getContext(), 13), textPaint);
            } else {
                canvas.drawText(labels[i], stepPositions[i] - horizontalPadding, trackCenterY + DensityUtils.dp2px(getContext(), 13), textPaint);
            }
        }

        thumbDrawable.setBounds((int) (thumbX - horizontalPadding), (int) (horizontalPadding - horizontalPadding), (int) (thumbX + horizontalPadding), (int) (horizontalPadding + horizontalPadding));
        thumbDrawable.draw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        trackStartX = horizontalPadding;
        trackEndX = getWidth() - horizontalPadding;
        // Both halves use integer division, e.g. top 100 and bottom 160 give 80 − 50 = 30.
        trackCenterY = getBottom() / 2 - getTop() / 2;

        stepPositions = new float[stepCount + 1];
        stepPositions[0] = trackStartX;
        // With width 300 and padding 12, the track spans 12 to 288, stepWidth is 92, and the stops
        // fall at 12, 104, 196 and 288.
        stepWidth = (trackEndX - stepPositions[0]) / stepCount;

        for (int i = 1; i < stepCount; i++) {
            stepPositions[i] = stepPositions[i - 1] + stepWidth;
        }

        // The last stop is set to the track end directly, rather than accumulated, so float
        // rounding cannot leave it short.
        stepPositions[stepCount] = trackEndX;
        thumbX = stepPositions[progress];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final float x = event.getX();
        boolean isChanged = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Clamped to the track while dragging. progress is not touched until release.
                thumbX = Math.max(trackStartX, Math.min(x, trackEndX));
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture returns the thumb to the last committed stop.
                thumbX = stepPositions[progress];
                invalidate();
                break;
            case MotionEvent.ACTION_UP:

                // With the layout above, release at x = 170 gives (170 − 12) / 92 ≈ 1.72, which
                // rounds to 2. Clamping keeps the result between 0 and stepCount.
                int newProgress = Math.round((Math.max(trackStartX, Math.min(x, trackEndX)) - trackStartX) / stepWidth);
                isChanged = newProgress != this.progress;
                // progress is assigned directly rather than through setProgress, and the listener
                // is called only if it differs from the previous value.
                this.progress = newProgress;
                thumbX = stepPositions[progress];
                invalidate();
                if (isChanged) {
                    if (listener != null) {
                        listener.onProgressChanged(progress);
                    }
                }
                break;
        }
        // Every event is consumed, including ACTION_DOWN, so the view keeps receiving the move and
        // up events of the gesture.
        return true;
    }

    public OnProgressChangeListener listener;

    /**
     * Only one listener is held, and each call replaces the previous one.
     */
    public void setListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    public interface OnProgressChangeListener {
        void onProgressChanged(int progress);
    }
}
