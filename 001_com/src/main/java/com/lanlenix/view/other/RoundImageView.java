/*
 * Draws the view's drawable clipped to a rounded rectangle or a circle, filling that shape with a
 * BitmapShader instead of drawing the image directly. Every constructor calls init, which selects
 * rounded mode with a 5dp corner radius. In circle mode onMeasure forces a square and records size
 * and circleRadius, which the shader scaling and circle drawing then read. onSizeChanged sets up
 * the inset rectangle for rounded mode. onDraw rebuilds the shader through updateShader on every
 * pass, and shape type and radius are kept across state save and restore in a Bundle.
 */
package com.lanlenix.view.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

import com.lanlenix.utils.DensityUtils;

public class RoundImageView extends AppCompatImageView {

    /**
     * Corner radius in pixels: init converts the 5dp default, and setBorderRadius converts its dp
     * argument before storing it.
     */
    public int borderRadius;
    private static final int BORDER_RADIUS_DEFAULT = 5;

    /**
     * 图片的类型，圆形or圆角
     */
    public int shapeType;
    /**
     * 圆形
     */
    private static final int TYPE_CIRCLE = 0;
    /**
     * 圆角
     */
    private static final int TYPE_ROUND = 1;

    /**
     * 绘图的Paint
     */
    public Paint paint;
    /**
     * 圆的半径
     */
    public int circleRadius;
    /**
     * 3x3 矩阵，主要用于缩小放大
     */
    public Matrix matrix;
    /**
     * 渲染图像，使用图像为绘制图形着色
     */
    public BitmapShader shader;
    /**
     * View的宽度
     */
    public int size;

    /**
     * 圆角的矩形区域
     */
    public RectF borderRect;

    public RoundImageView(Context context) {
        super(context);
        init(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Scales by display density and truncates toward zero, so 5dp at density 2.0 gives 10 and 3dp
     * at 1.5 gives 4.
     */
    public int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    public final void initExtras() {
    }

    /**
     * matrix and paint are created once here and reused by updateShader on every draw.
     */
    public final void init(Context context) {
        matrix = new Matrix();
        paint = new Paint();
        paint.setAntiAlias(true); // 抗锯齿
        borderRadius = DensityUtils.dp2px(context, BORDER_RADIUS_DEFAULT);
        shapeType = TYPE_ROUND;
        initExtras();
    }

    /**
     * 圆形ImageView的宽度
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 如果是圆形，则强制改变view的宽高一致，以小值为准
        if (shapeType == TYPE_CIRCLE) {
            // Uses the smaller measured side, so a 200x120 measure becomes 120x120 with
            // circleRadius 60. In rounded mode size stays 0, and only the circle branch of
            // updateShader reads it.
            int width = Math.min(getMeasuredWidth(), getMeasuredHeight());
            this.size = width;
            this.circleRadius = width / 2;
            setMeasuredDimension(width, width);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The parent's state is nested under its own key, and onRestoreInstanceState must read
        // these same three keys back.
        bundle.putParcelable("state_instance", super.onSaveInstanceState());
        bundle.putInt("state_type", shapeType);
        bundle.putInt("state_border_radius", borderRadius);
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable("state_instance"));
            this.shapeType = bundle.getInt("state_type");
            this.borderRadius = bundle.getInt("state_border_radius");
        } else {
            // A non-Bundle state is passed to the parent as is, and shape type and radius keep
            // their current values.
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // 圆角图片的范围
        if (shapeType == TYPE_ROUND)
            borderRect = new RectF(1, 1, getWidth() - 1,
                    getHeight() - 1);
    }

    public final void updateShader() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            // With no drawable the paint keeps whatever shader it had before.
            return;
        }
        Bitmap bitmap = drawableToBitmap(drawable);
        // 将bitmap作为着色器来渲染
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scale = 1.0f;
        if (shapeType == TYPE_CIRCLE) {
            // 拿到bitmap宽或高的小值
            int bSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
            // The shorter bitmap side is stretched to the view size, e.g. size 120 with a 300x200
            // bitmap gives 0.6. The longer side overflows the circle and is cut off.
            scale = size * 1.0f / bSize;
        } else if (shapeType == TYPE_ROUND) {
            // 如果图片的宽或者高与view的宽高不匹配，计算出需要缩放的比例；缩放后的图片的宽高，一定要大于我们view的宽高；所以我们这里取大值；
            scale = Math.max(getWidth() * 1.0f / bitmap.getWidth(), getHeight() * 1.0f / bitmap.getHeight());
        }
        // shader的变换矩阵，我们这里主要用于放大或者缩小
        matrix.setScale(scale, scale);
        // 设置变换矩阵
        shader.setLocalMatrix(matrix);
        // 设置shader
        paint.setShader(shader);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }

        updateShader();
        if (shapeType == TYPE_ROUND) {
            // A separate white Paint fills the full rounded rectangle first, so transparent image
            // pixels and the 1px inset edge show white.
            RectF rectF = new RectF(0, 0, getWidth(), getHeight());
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setAntiAlias(true);
            canvas.drawRoundRect(rectF, borderRadius, borderRadius, paint);
            if (borderRect == null) {
                borderRect = new RectF(1, 1, getWidth() - 1, getHeight() - 1);
            }
            canvas.drawRoundRect(borderRect, borderRadius, borderRadius, this.paint);
        } else {
            // The circle is centred at (circleRadius, circleRadius), which is the centre of the
            // square that onMeasure enforces in circle mode.
            canvas.drawCircle(circleRadius, circleRadius, circleRadius, paint);
        }
    }

    public final Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            // A bitmap drawable is used as it stands, without rendering it into a new bitmap.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Other drawables are rendered at their intrinsic size, or at the view size when they have
        // none. That size must be positive, because Bitmap.createBitmap rejects zero or negative
        // dimensions.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width <= 0) {
            // For example, a drawable with intrinsic width -1 in a view that is not yet laid out
            // (width 0) gets a width of 1.
            width = Math.max(1, getWidth());
        }
        if (height <= 0) {
            height = Math.max(1, getHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    // 设置 圆角大小
    public void setBorderRadius(int borderRadius) {
        // The argument is in dp. The converted pixel value is compared so that repeating the same
        // radius does not trigger a redraw.
        int pxVal = dpToPx(borderRadius);
        if (this.borderRadius != pxVal) {
            this.borderRadius = pxVal;
            invalidate();
        }
    }

    // 设置 模式
    public void setType(int type) {
        if (shapeType != type) {
            shapeType = type;
            // Any value other than the two known types is coerced to circle mode.
            if (shapeType != TYPE_ROUND && shapeType != TYPE_CIRCLE) {
                this.shapeType = TYPE_CIRCLE;
            }
            // requestLayout rather than invalidate, because circle mode changes the measured size.
            requestLayout();
        }
    }
}
