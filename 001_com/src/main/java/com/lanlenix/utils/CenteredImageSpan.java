/*
 * Draws a drawable inline with text, vertically centred on the text's ascent-to-descent band, with
 * extra horizontal space before and after it. getSize reports the span's advance width and
 * reshapes the line's font metrics so the line is tall enough for the drawable around that centre;
 * draw then places the drawable at the matching position.
 */
package com.lanlenix.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class CenteredImageSpan extends ImageSpan {

    public final int startMargin;
    public final int endMargin;

    public CenteredImageSpan(@NonNull Drawable b, int startMargin, int endMargin) {
        super(b);
        this.startMargin = startMargin;
        this.endMargin = endMargin;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        float translateX = x + startMargin;
        // The text centre is y + descent minus half the font height, and subtracting half the
        // drawable height puts the drawable's top there. Example: y 100, ascent −40, descent 10
        // and drawable height 20 give 110 − 25 − 10 = 75, so the drawable spans 75 to 95 around
        // centre 85.
        float translateY = y + fontMetricsInt.descent - (fontMetricsInt.descent - fontMetricsInt.ascent) / 2 - (b.getBounds().bottom - b.getBounds().top) / 2;
        canvas.translate(translateX, translateY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        if (fontMetricsInt != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.descent - fmPaint.ascent;
            int drHeight = rect.bottom - rect.top;
            int centerY = fmPaint.ascent + fontHeight / 2;

            fontMetricsInt.ascent = centerY - drHeight / 2;
            fontMetricsInt.top = fontMetricsInt.ascent;
            fontMetricsInt.bottom = centerY + drHeight / 2;
            fontMetricsInt.descent = fontMetricsInt.bottom;
        }
        // The width is the bounds' right edge plus both margins; a drawable whose bounds were
        // never set contributes nothing, leaving only the margins.
        return rect.right + startMargin + endMargin;
    }
}
