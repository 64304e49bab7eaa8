/*
 * Draws a tab-style radio button by hand: an icon bitmap, a centered label below it, and an
 * optional badge at the upper right, either a plain dot or a circle with a count. The attribute
 * constructor takes a selected and a normal bitmap and text color from its attributes. Clicks and
 * setSelctor swap between them and repaint. A click only selects, never deselects, and then
 * notifies the listener.
 */
package com.lanlenix.found.question.other;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.lanlenix.R;
import com.lanlenix.utils.DensityUtils;

import java.lang.reflect.Method;
import com.lanlenix.utils.Logger;

public class RadioButtonWithRedpoint extends View implements View.OnClickListener {
    public String text = "哈哈";
    public int textColor = 0xffff0000;
    public int textSize = 12;

    public int selectedColor;
    public int normalColor;
    public Drawable selectorDrawable;
    public Bitmap currentBitmap;
    public Bitmap selectedBitmap;
    public Bitmap normalBitmap;
    public float width;
    public float height;

    public int redPointColor = 0xffff0000;
    public int redPointNum = 0;
    /**
     * This field is static, so every instance shares it, and each attribute-built instance
     * overwrites it with 3.5 dp in pixels.
     */
    public static int dotRadius = 7;
    public static int redPointTextSize = 10;

    public Paint paint;

    public boolean redPointShow = false;
    public boolean selected = false;

    public Context context;

    public OnCheckChangeListener checkChangeListener;

    public RadioButtonWithRedpoint(Context context) {
        super(context);
        initView(context);
    }

    public RadioButtonWithRedpoint(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadioButtonWithRedpoint(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.radioButtonWithRedPoint);
        String value = typedArray.getString(2);
        if (value != null)
            text = value;
        if (typedArray.hasValue(5))
            textSize = (int) (typedArray.getDimension(5, 12) / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
        selectorDrawable = typedArray.getDrawable(1);
        // The inner call runs first, so selectedColor falls back to textColor and normalColor
        // falls back to selectedColor.
        normalColor = typedArray.getColor(4, selectedColor = typedArray.getColor(3, textColor));
        selected = typedArray.getBoolean(0, false);
        typedArray.recycle();

        dotRadius = DensityUtils.dp2px(context, 3.5f);

        // read the selected and normal bitmaps out of the selector drawable
        try {
            StateListDrawable stateListDrawable = (StateListDrawable) selectorDrawable;
            Drawable.ConstantState constantState = stateListDrawable.getConstantState();
            // getChildren is found by reflection on the drawable's constant state. Child 0 becomes
            // the selected image, and child 1, if present, the normal one.
            Method getStateDrawable = constantState.getClass().getMethod("getChildren");
            Object result = getStateDrawable.invoke(constantState);
            Drawable[] drawables = (Drawable[]) result;
            selectedBitmap = ((BitmapDrawable) drawables[0]).getBitmap();
            if (drawables.length >= 2)
                normalBitmap = ((BitmapDrawable) drawables[1]).getBitmap();
            else
                normalBitmap = selectedBitmap;
        } catch (ClassCastException e) {
            // Reached when the drawable is not a state list or a child is not a BitmapDrawable. A
            // lone BitmapDrawable then serves both states.
            if (selectorDrawable instanceof BitmapDrawable) {
                selectedBitmap = ((BitmapDrawable) selectorDrawable).getBitmap();
                normalBitmap = selectedBitmap;
            }
        } catch (Exception e) {
            // Other failures, such as a missing drawable attribute, are only logged, and the
            // bitmaps stay null.
            Log.i("----------", "-------- erroo : " + e.getMessage());
            e.printStackTrace();
        }
        // If nothing was found, currentBitmap stays null and initView substitutes the default
        // drawable.
        if (selectedBitmap != null) {
            currentBitmap = selected ? selectedBitmap : normalBitmap;
        }
        textColor = selected ? selectedColor : normalColor;

        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        setOnClickListener(this);
        if (currentBitmap == null)
            currentBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.defaultdisplay);
    }

    public static int sp2px(Context context, float sp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    public void destory() {
        // currentBitmap is normally the same object as one of the other two. After this the view
        // must not be drawn again.
        if (currentBitmap != null)
            currentBitmap.recycle();
        if (selectedBitmap != null)
            selectedBitmap.recycle();
        if (normalBitmap != null)
            normalBitmap.recycle();
    }

    @Override
    public void onClick(View v) {
        // A click on an already selected button does nothing, so the listener always receives
        // true.
        if (!selected) {
            selected = true;
            setSelctor(selected);
            if (checkChangeListener != null) {
                checkChangeListener.onCheckChanged(this, selected);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The layout is scaled to the shorter side, while the origin sits at the center of the
        // full measured size.
        float width = Math.min(this.width, this.height);
        // 平移轴心
        canvas.translate(this.width / 2, this.height / 2);

        // 画底部图片
        float bottom = 1f * currentBitmap.getHeight() / currentBitmap.getWidth() * width / 2 - 2f * width / 5;
        // The image top is fixed 2/5 of the side above center, and bottom is where it ends when
        // scaled to half the side. For example, side 100 and a 60x60 bitmap give bottom = 60/60*50
        // - 40 = 10, so the image spans y -40..10 and x -25..25. Narrower bitmaps are drawn at
        // their natural size instead.
        if (currentBitmap.getWidth() > width / 2) {
            canvas.drawBitmap(Bitmap.createScaledBitmap(currentBitmap, (int) (width / 2), (int) (bottom + 2f * width / 5), true), null, new RectF(-width / 4, -2f * width / 5, width / 4, bottom), paint);
        } else {
            canvas.drawBitmap(currentBitmap, new Rect(0, 0, currentBitmap.getWidth(), currentBitmap.getHeight()), new RectF(-currentBitmap.getWidth() / 2f, -2f * width / 5, currentBitmap.getWidth() / 2f, currentBitmap.getHeight() - 2f * width / 5), paint);
        }

        // 画文字
        paint.setTextSize(sp2px(context, textSize));
        paint.setColor(textColor);
        float length = paint.measureText(text);
        // The label is centered by its measured length, with its baseline width/4.5 below center
        // plus half the text height.
        canvas.drawText(text, -length / 2, width / 4.5f + (paint.descent() - paint.ascent()) / 2, paint);

        // 画红点
        if (redPointNum != 0) {
            // A nonzero count takes priority over redPointShow. The number is centered on
            // (width/5, -width/3). The circle's radius uses integer division, so 10 / 2 = 5 dp.
            paint.setColor(0xffffffff);
            paint.setTextSize(sp2px(context, redPointTextSize));
            float num = paint.measureText(redPointNum + "");
            canvas.drawText(redPointNum + "", width / 5 - num / 2, -width / 3 - (paint.descent() + paint.ascent()) / 2, paint);
            paint.setColor(redPointColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(width / 5, -width / 3, DensityUtils.dp2px(context, redPointTextSize / 2), paint);
        } else if (redPointShow) {
            paint.setColor(redPointColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(width / 5, -width / 3, dotRadius, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    public void setBitmap(Bitmap bitmap) {
        // This does not redraw, and a later setSelctor replaces the bitmap whenever selectedBitmap
        // is non-null.
        currentBitmap = bitmap;
    }

    public void setOnCheckChangeListener(OnCheckChangeListener checkChangeListener) {
        this.checkChangeListener = checkChangeListener;
    }

    public void setRedPointNum(int num) {
        if (this.redPointNum != num) {
            this.redPointNum = num;
            // A count of 0 also hides the dot. postInvalidate allows calls off the UI thread.
            this.redPointShow = num != 0;
            postInvalidate();
        }
    }

    public void setRedPointShow(boolean redPointShow) {
        Logger.info("setRedPointShow start");
        // This has a visible effect only while redPointNum is 0.
        if (this.redPointShow != redPointShow) {
            this.redPointShow = redPointShow;
            postInvalidate();
        }
        Logger.info("setRedPointShow end");
    }

    public void setSelctor(boolean selected) {
        // Changes the state from code without notifying the listener.
        this.selected = selected;
        if (selectedBitmap != null) {
            currentBitmap = selected ? selectedBitmap : normalBitmap;
        }
        textColor = selected ? selectedColor : normalColor;
        postInvalidate();
    }

    public void setTextSize(int textSize) {
        // The value is in sp, since onDraw passes it through sp2px, and no redraw is requested.
        this.textSize = textSize;
    }

    public interface OnCheckChangeListener {
        public void onCheckChanged(View v, boolean ischecked);
    }

}
