/*
 * Draws its trimmed text one character at a time in bold white using its own Paint, in place of
 * normal TextView drawing. Every character sits in a fixed slot as wide as the glyph "9" plus a
 * spacing, and onMeasure stretches that spacing so that six slots span the measured width.
 */
package com.lanlenix.view.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewJustify extends AppCompatTextView {

    public int measuredWidth;
    public Paint paint;
    public float spacing = 0f;      //字间距
    public TextViewJustify(Context context) {
        super(context);
        initPaint(context);

    }

    public TextViewJustify(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);

    }

    public TextViewJustify(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);

    }

    public final void initPaint(Context context)
    {
        paint = new Paint();

        // The text size is copied once here, so later size changes do not reach this paint.
        paint.setTextSize(getTextSize());   //设置字体大小
        paint.setColor(0xFFFFFFFF);     //设置文字颜色
        paint.setAntiAlias(true);       //去锯齿
        paint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onDraw(Canvas canvas) {
        char[] xx = getText().toString().trim().toCharArray();
        float charWidth = paint.measureText("9");               //获取一个字符的宽度
        for (int i = 0; i < xx.length; i++) {
            if(i == 0){
                // A baseline of -ascent puts the top of the glyphs at y = 0.
                canvas.drawText(String.valueOf(xx[i]), 0, -paint.ascent(), paint);
            }else{
                canvas.drawText(String.valueOf(xx[i]), (charWidth+spacing)*i, -paint.ascent(), paint);
            }
        }
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        float charWidth = paint.measureText("9");
        int count = 6;          //设置一行最多六个字符
        if (charWidth*count >= measuredWidth){
            // 如果该行可以摆放所有  那么不需要调整间隔
            return;
        }
        // Example: width 300 and char width 20 give (300 - 120) / 5 = 36, so slot i starts at 56*i
        // and the sixth ends at 300. When six slots already fill the width, spacing keeps its
        // previous value.
        spacing = (measuredWidth-charWidth*count)/(count-1);   //调整字符中间的间隔
    }
}
