/*
 * Draws a round button: a filled blue circle centred in the view with a white plus sign on top.
 * onMeasure caches the measured size, and onDraw uses it to place the centre and size the circle.
 */
package com.lanlenix.found.question.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.lanlenix.utils.DensityUtils;

public class SubAnsBottomView extends View {

    public Paint paint;
    public int viewWidth;
    public int viewHeight;

    //中间十字
    public int barHalfLength;//十字线长度的一半
    public int barThickness;//厚度

    public SubAnsBottomView(Context context) {
        super(context);
        initView(context);
    }

    public SubAnsBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SubAnsBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        barHalfLength = DensityUtils.dp2px(context,12);
        // Each bar reaches 12dp from the centre to its tip. The rects below span plus and minus
        // barThickness, so each bar is 3.6dp thick overall.
        barThickness = DensityUtils.dp2px(context,1.8f);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Moving the origin to the centre lets every shape below use coordinates symmetric around
        // zero.
        canvas.translate(viewWidth/2f,viewHeight/2f);
        paint.setColor(0xff03a3ff);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The radius comes from the width alone, 5 px short of half of it. If the height is less
        // than the width minus 10 px, the circle is cut off at the top and bottom.
        canvas.drawCircle(0,0,viewWidth/2f-5,paint);

        paint.setColor(Color.WHITE);
        RectF rect = new RectF(-barHalfLength,-barThickness,barHalfLength,barThickness);
        // The corner radius equals half of each bar's full thickness, so both ends of every bar
        // are fully rounded.
        canvas.drawRoundRect(rect,barThickness,barThickness,paint);

        RectF rect1 = new RectF(-barThickness,-barHalfLength,barThickness,barHalfLength);
        canvas.drawRoundRect(rect1,barThickness,barThickness,paint);

    }
}
