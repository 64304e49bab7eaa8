/*
 * Draws a six-cell input box with one cell per character, showing either the real characters or a
 * mask. setContents and setShowContent store state and trigger a redraw. onDraw and onMeasure both
 * derive everything from cellSize, so the view always measures six cells wide and one cell high,
 * whatever the parent's constraints.
 */
package com.lanlenix.view.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lanlenix.utils.DensityUtils;

public class InputPwdView extends View {

    public Paint borderPaint;
    public Paint backgroundPaint;
    public Paint textPaint;
    public String maskChar = "*";
    public String contents;
    public int cellSize;
    public float textSize;
    public float strokeWidth;
    public boolean showContent;

    public InputPwdView(Context context) {
        this(context, null);
    }

    public InputPwdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputPwdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        cellSize = DensityUtils.dp2px(getContext(), 50);
        strokeWidth = DensityUtils.dp2px(getContext(), 1);
        // Integer arithmetic: a 150 px cell gives 90 px text.
        textSize = cellSize * 3 / 5;

        borderPaint = new Paint();
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.parseColor("#e1e1e1"));

        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.parseColor("#fafafa"));

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.BLACK);
        contents = "";
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, cellSize * 6, cellSize, backgroundPaint);
        // The border is inset by the stroke width on the top and left edges only.
        canvas.drawRect(strokeWidth, strokeWidth, cellSize * 6, cellSize, borderPaint);
        float x_offset = 0f;
        float text_x_offset = cellSize / 2;
        // Roughly centres the baseline vertically: with cell 150 and text 90 it sits at 120.
        float text_y_offset = (cellSize + textSize) / 2;
        for (int i = 0; i < 6; i++) {
            // Characters after the sixth are not drawn, and cells past the end of the text stay
            // empty.
            if (i < contents.length()) {
                String charValue = showContent ? String.valueOf(contents.charAt(i)) : maskChar;
                canvas.drawText(charValue, x_offset + text_x_offset, text_y_offset, textPaint);
            }

            // Skipping the first cell draws five dividers, one at each inner cell boundary.
            if (i > 0) {
                canvas.drawLine(x_offset, 0, x_offset, cellSize, borderPaint);
            }

            x_offset += cellSize;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int contentWidth = cellSize * 6;
        int contentHeight = cellSize;
        // Replaces whatever super measured, so layout width and height settings have no effect on
        // the size.
        setMeasuredDimension(contentWidth, contentHeight);
    }

    public void setContents(String contents) {
        // null is ignored and the previous contents are kept.
        if (contents != null) {
            this.contents = contents;
            invalidate();
        }
    }

    public void setShowContent(boolean showContent) {
        // Redraws only when the flag actually changes.
        if (this.showContent != showContent) {
            this.showContent = showContent;
            invalidate();
        }
    }
}
