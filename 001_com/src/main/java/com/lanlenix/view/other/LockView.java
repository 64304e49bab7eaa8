/*
 * Draws a square status indicator made of circles, whose look is chosen by the int state. Each of
 * the four lifecycle-named callbacks only sets state and requests a redraw through postInvalidate,
 * which may be called off the UI thread. onDraw then recomputes both radii from the current width
 * and hands off to one draw method. All draw methods share one Paint and set its style and colour
 * before each circle, so no setting carries over from one state to the next.
 */
package com.lanlenix.view.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class LockView extends View implements StateView {

    //错误状态颜色
    public int errorColor = Color.parseColor("#FF5E4C");

    /**
     * Half of outerRadius and recomputed on every draw, so a value assigned from outside is
     * overwritten.
     */
    public float innerRadius;

    //控件当前状态：0空闲，1成功，2进行中，3错误
    public int state = 0;

    //内圈颜色
    public int innerColor = Color.parseColor("#FFFFFF");

    //成功状态颜色
    public int normalColor = Color.parseColor("#FF9933");

    //外圈半径
    public float outerRadius;

    public Paint paint;

    public LockView(Context context) {
        this(context, null);
    }

    public LockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    /**
     * 方法说明：创建customView
     *
     * @param context 上下文
     * @return customView
     */
    @Override
    public View createView(Context context) {
        // Returns a new instance with the default colours; colours changed on this instance are
        // not carried over.
        return new LockView(context);
    }

    /**
     * 方法说明：切换为空闲状态
     */
    @Override
    public void onAttach() {
        state = 0;
        postInvalidate();//更新绘图
    }

    /**
     * 方法说明：切换为错误状态
     */
    @Override
    public void onDetach() {
        state = 3;
        postInvalidate();//更新绘图
    }

    /**
     * 方法说明：切换为成功状态
     */
    @Override
    public void onDestroy() {
        state = 1;
        postInvalidate();//更新绘图
    }

    /**
     * 方法说明：切换为进行中状态
     */
    @Override
    public void onRefresh() {
        state = 2;
        postInvalidate();//更新绘图
    }

    /**
     * 方法说明：初始化paint
     *
     * @param context 上下文
     */
    public void initPaint(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * 方法说明：绘图
     *
     * @param canvas 画布
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //坐标变化
        float sx = getWidth() / 2;
        float sy = getHeight() / 2;
        // Moving the origin to the centre lets every circle be drawn at (0,0). sx comes from
        // integer division before it is widened, so an odd width loses the half pixel: width 101
        // gives sx 50.
        canvas.translate(sx, sy);
        // The radius is taken from the width alone, relying on onMeasure to make the view square;
        // width 100 gives outerRadius 50 and innerRadius 25.
        outerRadius = sx;
        innerRadius = outerRadius * 0.5f;
        // A state outside 0–3 draws nothing.
        switch (state) {
            case 0:
                drawIdle(canvas);
                break;
            case 1:
                drawSuccess(canvas);
                break;
            case 2:
                drawPending(canvas);
                break;
            case 3:
                drawError(canvas);
                break;
        }
    }

    /**
     * 方法说明：自定义空闲状态绘图逻辑
     *
     * @param canvas 画布
     */
    public final void drawIdle(Canvas canvas) {
        // A stroke is centred on its path, so width 2.88 at radius outerRadius - 1.44 puts its
        // outer edge exactly on outerRadius (50 - 1.44 + 1.44 = 50) and keeps it inside the view.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2.88f);
        paint.setColor(normalColor);
        canvas.drawCircle(0F, 0F, outerRadius - 1.44f, paint);
    }

    /**
     * 方法说明：自定义进行中状态绘图逻辑
     *
     * @param canvas 画布
     */
    public final void drawPending(Canvas canvas) {
        // The pending look is identical to the success look.
        drawSuccess(canvas);
    }

    /**
     * 方法说明：自定义成功状态绘图逻辑
     *
     * @param canvas 画布
     */
    public final void drawSuccess(Canvas canvas) {
        // Three stacked fills make a ring and a dot. With outerRadius 50, a coloured disc of 50 is
        // covered by an inner-coloured disc of 47.12, leaving a 2.88-wide ring, and a coloured
        // core of radius 25 goes on top.
        paint.setColor(normalColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(0F, 0F, outerRadius, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(innerColor);
        canvas.drawCircle(0F, 0F, outerRadius - 2.88f, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(normalColor);
        canvas.drawCircle(0F, 0F, innerRadius, paint);
    }

    /**
     * 方法说明：自定义错误状态绘图逻辑
     *
     * @param canvas 画布
     */
    public final void drawError(Canvas canvas) {
        // Same three-circle layout as drawSuccess, in errorColor.
        paint.setColor(errorColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(0F, 0F, outerRadius, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(innerColor);
        canvas.drawCircle(0F, 0F, outerRadius - 2.88f, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(errorColor);
        canvas.drawCircle(0F, 0F, innerRadius, paint);
    }

    /**
     * 方法说明：测量大小
     *
     * @param widthMeasureSpec  宽规定
     * @param heightMeasureSpec 高规定
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The sizes are read whatever the spec mode is, and the smaller one wins, so 300 by 200
        // measures as 200 by 200.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        //正方形边长取横纵中的较小值
        int squareLength = widthSize;
        if (widthSize > heightSize) {
            squareLength = heightSize;
        }
        //正方形边长输入参数设置
        setMeasuredDimension(squareLength, squareLength);
    }

    @Override
    public View getView() {
        // Exposes the view itself as the state view's content.
        return this;
    }
}
