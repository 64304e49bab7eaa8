/*
 * Draws a circular score ring with three layers: a translucent white full circle as the track, a
 * gradient arc for the progress starting at the top, and an optional label in the centre.
 * onSizeChanged sets the ring's radius, and setData stores the label and progress and then
 * requests a redraw, so onDraw works from the latest size and data.
 */
package com.lanlenix.view.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.lanlenix.R;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.StringUtils;

public class CircleScoreView extends View {

    /**
     * Half of the view's smaller side, set in onSizeChanged. It stays 0 until the first layout, so
     * any earlier draw gives a ring of zero size.
     */
    public int radius;
    public int backgroundStrokeWidth; //背景画笔宽度
    public int progressStrokeWidth;
    public Paint backgroundPaint; //背景画笔
    public Paint progressPaint;
    public Paint textPaint;

    public int startColor; //渐变开始点颜色
    public int endColor;   //渐变结束点颜色

    public String text;   //动态文字
    /**
     * A fraction of the full circle: 1.0 sweeps 360 degrees, and a value of 0 or below draws no
     * arc at all.
     */
    public double progress; //进度

    public CircleScoreView(Context context) {
        this(context, null);
    }

    public CircleScoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public final void initPaints() {
        backgroundStrokeWidth = DensityUtils.dp2px(getContext(), 3.0F);
        progressStrokeWidth = DensityUtils.dp2px(getContext(), 3.0F);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(ColorUtils2.parseColor("#66ffffff")); //设置画笔颜色
        backgroundPaint.setStrokeWidth(backgroundStrokeWidth); //画笔笔触宽度
        backgroundPaint.setStyle(Paint.Style.STROKE); //只描边，不填充
        backgroundPaint.setAntiAlias(true); //抗锯齿

        progressPaint = new Paint();
        progressPaint.setStrokeWidth(progressStrokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new Paint();
        textPaint.setColor(ColorUtils2.getColor2(R.color.white));
        textPaint.setTextSize(DensityUtils.sp2px(getContext(), 14.0F));
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        startColor = ColorUtils2.parseColor("#82EAEB"); //设置渐变开始点颜色
        endColor = ColorUtils2.parseColor("#2578E5"); //设置渐变结束点颜色
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画背景
        canvas.drawArc(new RectF(backgroundStrokeWidth/2, backgroundStrokeWidth/2, radius*2-backgroundStrokeWidth/2, radius*2-backgroundStrokeWidth/2),
                0, 360, false, backgroundPaint);
        //画进度条
        if (progress > 0) {
            // The gradient runs from the top-left corner to the centre and clamps past it. The
            // lower-right half of the ring is therefore drawn in plain endColor.
            progressPaint.setShader(new LinearGradient(0, 0, radius, radius, startColor, endColor, Shader.TileMode.CLAMP)); //渲染
            // The rect is inset by half the stroke so the stroke stays inside the view. With
            // radius 75 and a 9 px stroke, integer halving gives 4, so the rect spans 4 to 146.
            // The arc starts at -90 degrees, which is the top, and a progress of 0.25 sweeps 90
            // degrees clockwise.
            canvas.drawArc(new RectF(progressStrokeWidth/2, progressStrokeWidth/2, radius*2-progressStrokeWidth/2, radius*2-progressStrokeWidth/2),
                    -90, (float) (360 * progress), false, progressPaint);
        }
        //画文字
        if (StringUtils.isNotEmpty(text)) {
            // Ascent is negative, so subtracting half of descent plus ascent moves the baseline
            // down until the glyphs sit centred vertically on the centre point.
            canvas.drawText(text, radius, radius - (textPaint.getFontMetrics().descent + textPaint.getFontMetrics().ascent) / 2, textPaint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A 200 by 150 view gives radius 75, so the ring fills the shorter side and is anchored at
        // the top-left corner.
        radius = Math.min(w, h) / 2; //半径
    }

    public void setData(String text, double progress) {
        this.text = text;
        this.progress = progress;
        invalidate();
    }
}
