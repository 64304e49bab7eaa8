/*
 * Draws a run of text as a tag: a rounded outline in borderColor, with the text inside it in
 * textColor. The text is 85% of the surrounding size unless textSize is non-zero. getSize measures
 * the text and stores the box width in tagWidth, which draw then reads, so getSize must run before
 * draw for the outline to fit.
 */
package com.lanlenix.view.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.lanlenix.utils.DensityUtils;

public class TagBackgroundSpan extends ReplacementSpan {

    public float tagWidth;
    public int textColor; // 文字颜色
    public int borderColor;
    public float textSize = 0;// 文字大小
    public int cornerRadius;

    public TagBackgroundSpan(Context context, int textColor, int borderColor, float textSize) {
        // The 5dp radius also works as horizontal padding: draw starts the text cornerRadius in
        // from x, and getSize adds it on both sides.
        cornerRadius = DensityUtils.dp2px(context, 5);
        this.textColor = textColor;
        this.borderColor = borderColor;
        this.textSize = textSize;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        Paint textPaint = new Paint(paint);
        textPaint.setAntiAlias(true);// 抗锯齿
        textPaint.setColor(borderColor);
        textPaint.setStrokeWidth(1);//空心矩形边框的宽度
        textPaint.setStyle(Paint.Style.STROKE); //.STROKE：空心

        // The 1px shift here, plus the 2px insets below, keep the 1px stroke inside the span's
        // bounds.
        x += 1;
        // left为矩形左上角x坐标，top为左上角y坐标，right为右下角x坐标 ，bottom为右下角y坐标
        RectF r_rect = new RectF(x, (int) (paint.ascent() + y + 2), x + tagWidth - 2, y + paint.descent() - 2);
        //绘制圆角矩形
        canvas.drawRoundRect(r_rect, cornerRadius, cornerRadius, textPaint);
        textPaint.setStyle(Paint.Style.FILL);// .FILL：实心
        textPaint.setColor(textColor);
        //绘制文字
        textPaint.setTextSize(textSize == 0 ? paint.getTextSize() * 0.85f : textSize);
        // Centres the smaller text on the line's middle. With outer ascent -20 and descent 5 and
        // tag ascent -17 and descent 4, textY = y - 7.5 + 6.5 = y - 1.
        float textY = y - (Math.abs(paint.ascent()) - Math.abs(paint.descent())) / 2
                + (Math.abs(textPaint.ascent()) - Math.abs(textPaint.descent())) / 2;
        canvas.drawText(text, start, end, x + cornerRadius, textY, textPaint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Paint p = new Paint(paint);
        if (textSize != 0) {
            p.setTextSize(textSize);
        } else {
            p.setTextSize(paint.getTextSize() * 0.85f);
        }
        // Text measuring 40px with a 10px radius gives 60px. fm is left untouched, so line height
        // comes from the surrounding text.
        tagWidth = p.measureText(text, start, end) + cornerRadius * 2;
        return (int) tagWidth;
    }

}
