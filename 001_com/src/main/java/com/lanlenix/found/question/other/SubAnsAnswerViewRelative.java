/*
 * Draws its own background behind its children: a filled blue rounded rectangle with a small badge
 * bitmap scaled into its bottom-left corner. The paint and bitmap are made once in initPaint,
 * which every constructor calls, and are reused on each draw. setWillNotDraw(false) is needed
 * because layouts skip onDraw by default.
 */
package com.lanlenix.found.question.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lanlenix.R;

public class SubAnsAnswerViewRelative extends RelativeLayout {

    public Paint paint;

    public Bitmap badgeBitmap;

    public SubAnsAnswerViewRelative(Context context) {
        super(context);
        initPaint(context);
    }

    public SubAnsAnswerViewRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public SubAnsAnswerViewRelative(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    public final void initPaint(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xFF03A3FF);
        paint.setStyle(Paint.Style.FILL);
        badgeBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.angle_shape);
        // Without this a ViewGroup does not call onDraw, so neither the shape nor the badge would
        // appear.
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // onDraw runs before the children are drawn, so both shapes sit beneath the child views.
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Both corner radii are half the width; for example, 80 px wide gives 40 px corners.
        canvas.drawRoundRect(new RectF(0, 0, width, height), width / 2f, width / 2f, paint);
        // A null source rect draws the whole bitmap, scaled into a 25×15 px box on the bottom-left
        // edge.
        canvas.drawBitmap(badgeBitmap, null, new RectF(0, height - 15, 25, height), paint);
    }
}
