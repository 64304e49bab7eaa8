/*
 * Draws a pill-shaped voice bubble behind its child views: a mic icon, a diagonal gradient rounded
 * rectangle, and optionally a shadow strip whose horizontal position follows shadowX. dispatchDraw
 * paints all of this into an offscreen layer before the children are drawn, so the children sit on
 * top. setTheme swaps the colours and icon between a blue set and an orange set. setShadowX both
 * moves the strip and decides whether it shows.
 */
package com.lanlenix.found.question.other;

import com.lanlenix.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SubAnsYuyinLayout extends RelativeLayout {

    public static final int THEME_YELLOW = 1;
    public static final int THEME_BLUE = 2;
    public Paint paint;
    public Bitmap bitmap;
    public Context context;
    public int startColor = 0xff03a3ff;
    /**
     * Uses the same RGB as startColor at 0x99 alpha, so the gradient fades to partly transparent.
     */
    public int endColor = 0x9903a3ff;
    public Bitmap yuyinBitmap;
    public float density;
    /**
     * Gives the strip's right edge as a fraction of the width. The default 1.03 is at or above the
     * 1.028 cutoff in setShadowX, so passing it there hides the strip.
     */
    public float shadowX = 1.03f;

    public boolean showShadow = false;

    public SubAnsYuyinLayout(Context context) {
        super(context);
        initView(context);
    }

    public SubAnsYuyinLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SubAnsYuyinLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        // Renders this view with a software layer, which the saveLayer and PorterDuff drawing in
        // dispatchDraw runs under.
        setLayerType(LAYER_TYPE_SOFTWARE,null);
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        bitmap = BitmapFactory.decodeResource(context.getResources(),R.mipmap.bg_recommend_yuyin_shadow);
        yuyinBitmap = BitmapFactory.decodeResource(context.getResources(),R.mipmap.bg_send_yuyin_mic);
        density = context.getResources().getDisplayMetrics().density;
    }

    public int dip2px(float dipValue) {
        // Adds 0.5 before truncating, to round to the nearest pixel. At density 2.75, 19dp gives
        // 52.25 + 0.5 = 52.75, so 52 px.
        return (int) (dipValue * density + 0.5f);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        int saveLayer = canvas.saveLayer(new RectF(0,0,getWidth(),getHeight()),paint,Canvas.ALL_SAVE_FLAG);
        paint.setColor(startColor);
        paint.setStyle(Paint.Style.FILL);
        //画icon
        Rect iconSrcRect=null;
        // The icon box is 25dp wide and 17dp tall, 2dp in from the left and bottom edges. A null
        // source rect scales the whole bitmap into it.
        RectF dstRectF = new RectF(dip2px(2),getHeight()-dip2px(19),dip2px(27),getHeight()-dip2px(2));
        canvas.drawBitmap(yuyinBitmap,iconSrcRect,dstRectF,paint);


        // The gradient runs from the top-left corner to the bottom-right corner and clamps beyond
        // them.
        Shader shader = new LinearGradient(0,0,getWidth(),getHeight(),startColor,endColor, Shader.TileMode.CLAMP);//线性渐变
        paint.setShader(shader);
        RectF rectF = new RectF(0,0,getWidth(),getHeight());
        canvas.drawRoundRect(rectF,dip2px(22),dip2px(22),paint);
        // The shader is cleared so the shadow bitmap draws with its own pixels rather than the
        // gradient.
        paint.setShader(null);
        if (showShadow) {
            float i = getWidth() * shadowX ;
            // SRC_ATOP keeps the shadow only where the layer already has pixels, so it stays
            // clipped to the rounded rectangle.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            Rect srcrect = null;
            // For a width of 300 px and shadowX 0.5, the strip ends at x = 150 and starts 40dp to
            // the left of that, spanning the full height.
            RectF dstrect = new RectF(i - dip2px(40),0,i,getHeight());
            canvas.drawBitmap(bitmap,srcrect,dstrect,paint);
            paint.setXfermode(null);
        }
        // Composites the layer onto the canvas before super.dispatchDraw draws the children over
        // it.
        canvas.restoreToCount(saveLayer);

        super.dispatchDraw(canvas);
    }

    public float getShadowx() {
        return shadowX;
    }

    public void setShadowX(float shadowX) {
        this.shadowX = shadowX;
        // Values at or above 1.028 hide the strip and anything lower shows it; both branches
        // redraw.
        if (shadowX>=1.028) {
            showShadow = false;
            invalidate();
        }else{
            showShadow = true;
            invalidate();
        }
    }

    public void setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
        postInvalidate();
    }

    public void setTheme(int theme) {
        // Any value other than THEME_BLUE, THEME_YELLOW included, picks the orange set. Nothing is
        // invalidated here, so the change shows at the next redraw.
        if (theme == THEME_BLUE) {
            yuyinBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.bg_send_yuyin_mic);
            startColor = 0xff03a3ff;
            endColor = 0x9903a3ff;
        }else{
            yuyinBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.bg_recommend_yuyin_mic);
            startColor = 0xffff9900;
            endColor = 0x99ff9900;
        }
    }
}
