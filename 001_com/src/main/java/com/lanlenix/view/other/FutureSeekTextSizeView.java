/*
 * Draws a rounded track split into maxCount equal slots, with a sliding window (the thumb)
 * covering visibleCount of them, and reports the slot where the window starts. onSizeChanged
 * derives the slot width from the view width. Dragging moves the window in pixels, clamps it to
 * the track and rounds its left edge to a slot index, then notifies the listener when that index
 * changes. setProgress places the window from a slot index, and setMaxContract resets counts,
 * labels and position. onDraw paints the track, the thumb drawable and labels for the first and
 * last covered slots.
 */
package com.lanlenix.view.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanlenix.R;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.SpUtils;

import theme.ThemeUtils;

import java.util.Map;

public class FutureSeekTextSizeView extends View {

    public interface ProgressListener {
        void onProgressChanged(int newProgress);
    }

    public Paint trackPaint;

    public ProgressListener listener;
    public Drawable thumbDrawable;
    /**
     * Keyed by slot index; onDraw reads the entries at progress and at progress + visibleCount -
     * 1, so both keys must be present whenever more than two labels are set.
     */
    public Map<Integer, String> labels;
    public int startX;
    public int viewWidth;
    public int viewHeight;
    /**
     * Pixel width of one slot, recomputed in onSizeChanged; thumbX is the window's left edge in
     * pixels and progress is that edge in slots.
     */
    public float itemWidth;
    public float thumbX;
    /**
     * Total slot count; the thumb covers visibleCount of these, and setMaxContract caps
     * visibleCount at maxCount.
     */
    public int maxCount = 12;
    public int visibleCount = 7;
    public int defaultVisibleCount = 7;
    public int progress = 0;
    public Paint textPaint;
    public boolean dragging = false;
    public float downX = 0f;
    public float dragOffset = 0f;

    public FutureSeekTextSizeView(Context context) {
        this(context, null);
    }

    public FutureSeekTextSizeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FutureSeekTextSizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public final Rect measureText(String text2) {
        Rect boundsRect = new Rect();
        textPaint.getTextBounds(text2, 0, text2.length(), boundsRect);
        return boundsRect;
    }

    public final void initPaints() {
        // Theme value 1 selects the alternative thumb background; any other value uses the default
        // one.
        int theme = SpUtils.getInt("theme");
        if (theme == 1) {
            thumbDrawable = getResources().getDrawable(R.drawable.seek_background_black);
        } else {
            thumbDrawable = getResources().getDrawable(R.drawable.seek_background);
        }
        trackPaint = new Paint();
        trackPaint.setStrokeWidth(DensityUtils.dp2px(getContext(), 24));
        trackPaint.setColor(ThemeUtils.getColor(getContext(), R.color.progress_track_round));

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DensityUtils.dp2px(getContext(), 10));
        textPaint.setColor(getResources().getColor(R.color.text_normal));
        // Track and thumb height is fixed here at 24 dp rather than taken from the measured
        // height; labels are drawn below it.
        viewHeight = DensityUtils.dp2px(getContext(), 24);
    }

    public final boolean isTouchOnThumb(float x) {
        float startX = thumbX;
        // The range is inclusive at both ends: with itemWidth 100, visibleCount 7 and thumbX 200,
        // x from 200 to 900 is accepted.
        float endX = thumbX + itemWidth * visibleCount;
        return x >= startX && x <= endX;
    }

    /** Moves the thumb to x (pixels) without telling the listener. */
    public void moveToX(int x) {
        thumbX = x;
        invalidate();
    }

    public void setProgress(int newProgress) {
        boolean progressChanged = newProgress != progress;
        progress = newProgress;
        // The thumb is repositioned only when the value changes and a listener is set; the
        // listener itself is not called here.
        if (progressChanged && listener != null) {
            thumbX = Math.round(progress * itemWidth + startX);
            // Pulls the window back inside the view and re-derives progress: with itemWidth 100,
            // visibleCount 7, width 1200 and progress 8, thumbX goes from 800 to 500 and progress
            // becomes 5.
            if (thumbX + itemWidth * visibleCount > viewWidth) {
                thumbX = viewWidth - itemWidth * visibleCount;
                progress = Math.round((thumbX - startX) / itemWidth);
            }
            invalidate();
        }
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The colour is re-read on every frame, so a theme change shows on the next redraw.
        trackPaint.setColor(ThemeUtils.getColor(getContext(), R.color.progress_track_round));
        int radius = 2;
        canvas.drawRoundRect(0, 0, viewWidth, viewHeight, radius, radius, trackPaint);
        if (labels != null && labels.size() > 2) {
            Rect rect = measureText(labels.get(progress));
            int textHeight = rect.height();
            // The baseline sits 10 px plus the text height below the track, and the first label is
            // left-aligned to the thumb's left edge.
            canvas.drawText(labels.get(progress), thumbX, viewHeight + textHeight + 10, textPaint);
            rect = measureText(labels.get(progress + visibleCount - 1));
            textHeight = rect.height();
            int textWidth = rect.width();
            // Subtracting the text width right-aligns the label of the last covered slot to the
            // thumb's right edge.
            canvas.drawText(labels.get(progress + visibleCount - 1), (int) (thumbX + itemWidth
                    * visibleCount) - textWidth, viewHeight + textHeight + 10, textPaint);
        }
        thumbDrawable.setBounds((int) thumbX, 0, (int) (thumbX + itemWidth * visibleCount),
                viewHeight);
        thumbDrawable.draw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        startX = 0;
        viewWidth = getWidth();
        // Both operands are int, so this is integer division before the float assignment: width
        // 1000 and 12 slots give 83, not 83.33. maxCount must be non-zero, or this throws
        // ArithmeticException.
        itemWidth = (viewWidth - startX) / maxCount;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a press inside the thumb starts a drag; after a press elsewhere, moves are
                // ignored.
                if (isTouchOnThumb(x)) {
                    dragging = true;
                    downX = x;
                    dragOffset = thumbX;
                } else {
                    dragging = false;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // The downX - downX terms cancel, leaving the start position plus finger
                    // travel: thumb at 200, press at 250 and move to 330 give 280.
                    thumbX = downX - downX + x - downX + dragOffset;
                    if (thumbX + itemWidth * visibleCount > viewWidth) {
                        thumbX = viewWidth - itemWidth * visibleCount;
                    }
                    // The left clamp runs second, so if the window is wider than the view it is
                    // pinned to 0.
                    if (thumbX <= 0) {
                        thumbX = 0;
                    }
                    // The thumb stays where the finger leaves it and only progress snaps to a
                    // slot, so thumbX 280 with itemWidth 100 gives 3.
                    int newProgress = Math.round((thumbX - startX) / itemWidth);
                    boolean progressChanged = newProgress != progress;
                    progress = newProgress;
                    if (progressChanged && listener != null) {
                        listener.onProgressChanged(progress);
                    }
                    invalidate();
                }
                break;
        }

        // Every event is consumed; ACTION_UP is not handled, so dragging stays true until the next
        // ACTION_DOWN.
        return true;
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public void setMaxContract(Map<Integer, String> labels, int max) {
        int theme = SpUtils.getInt("theme");
        if (theme == 1) {
            thumbDrawable = getResources().getDrawable(R.drawable.seek_background_black);
        } else {
            thumbDrawable = getResources().getDrawable(R.drawable.seek_background);
        }
        this.maxCount = max;
        this.labels = labels;
        // visibleCount becomes the smaller of 7 and max, so with fewer than 7 slots the thumb
        // spans nearly the whole track.
        visibleCount = defaultVisibleCount > max ? max : defaultVisibleCount;
        thumbX = 0;
        progress = 0;
        // Called directly to recompute itemWidth for the new maxCount, since the view size itself
        // has not changed.
        onSizeChanged(getWidth(), getHeight(), -1, -1);
        invalidate();
    }
}
