/*
 * Draws a fingerprint status icon centred in the view, in one of three states chosen through
 * setStatus. In the check state each frame draws the base icon, shows the check icon above a
 * moving scan line, draws the scan bitmap ending at that line, moves the line down three pixels
 * and calls invalidate again, so the animation runs until the status changes. onSizeChanged must
 * run before the first draw, because it builds iconRect and sets where the scan starts.
 */
package com.lanlenix.view.other;

import com.lanlenix.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

public class FingerprintPasswordView extends View {
    /**
     * onDraw draws the fail icon for any status other than these first two values.
     */
    public static final int STATUS_CHECK = 1;
    public static final int STATUS_SUCCESS = 2;
    public static final int STATUS_FAIL = 3;

    private Drawable normalIcon, successIcon, failIcon, checkIcon;
    private int viewWidth, viewHeight;

    private Bitmap iconBitmap, scanBitmap;
    private Rect iconRect, scanSrcRect, scanDestRect;
    /**
     * Y position of the scan line in view pixels; it starts at the icon's top edge.
     */
    private int scanY = 0;
    private int status = STATUS_CHECK;

    public FingerprintPasswordView(Context context) {
        this(context, null);
    }

    public FingerprintPasswordView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FingerprintPasswordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources();
    }

    public final void initResources() {
        normalIcon = ContextCompat.getDrawable(getContext(), R.mipmap.guide_steel1);
        checkIcon = ContextCompat.getDrawable(getContext(), R.mipmap.guide_finger_down);
        successIcon = ContextCompat.getDrawable(getContext(), R.mipmap.gou);
        failIcon = ContextCompat.getDrawable(getContext(), R.mipmap.guide_steel2);

        // Only this bitmap's size is used, to centre iconRect; every drawable is drawn into that
        // rectangle.
        iconBitmap = ((BitmapDrawable) ContextCompat.getDrawable(getContext(), R.mipmap.guide_steel1)).getBitmap();
        scanBitmap = ((BitmapDrawable) ContextCompat.getDrawable(getContext(), R.mipmap.help_white)).getBitmap();

        // The source covers the whole scan bitmap, so it is stretched across the full view width.
        scanSrcRect = new Rect(0, 0, scanBitmap.getWidth(), scanBitmap.getHeight());
        scanDestRect = new Rect();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (status == STATUS_CHECK) {
            normalIcon.setBounds(iconRect);
            normalIcon.draw(canvas);

            // Reveal the checked icon down to the scan line
            checkIcon.setBounds(iconRect);
            canvas.save();
            int currentY = scanY;
            // Clipping to the rows above the scan line makes the check icon appear from the top
            // down.
            canvas.clipRect(0, 0, viewWidth, currentY);
            checkIcon.draw(canvas);
            canvas.restore();

            scanDestRect.set(0, currentY - scanBitmap.getHeight(), viewWidth, currentY);
            canvas.drawBitmap(scanBitmap, scanSrcRect, scanDestRect, null);

            // Restart the scan from the icon's top once it passes the bottom
            if (scanY >= viewHeight - (viewHeight - iconBitmap.getHeight()) / 2) {
                // For example, with a view height of 400 and an icon height of 200, the line wraps
                // at 300 back to 100, and the next frame uses 103.
                scanY = (viewHeight - iconBitmap.getHeight()) / 2;
            }

            scanY += 3;
            // Calling invalidate from onDraw asks for the next frame, which keeps the animation
            // running.
            invalidate();
        } else if (status == STATUS_SUCCESS) {
            successIcon.setBounds(iconRect);
            successIcon.draw(canvas);
        } else {
            failIcon.setBounds(iconRect);
            failIcon.draw(canvas);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The measured size is used here, not the w and h arguments.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        int left = (viewWidth - iconBitmap.getWidth()) / 2;
        int top = (viewHeight - iconBitmap.getHeight()) / 2;
        int right = left + iconBitmap.getWidth();
        int bottom = top + iconBitmap.getHeight();
        iconRect = new Rect(left, top, right, bottom);

        scanY = (viewHeight - iconBitmap.getHeight()) / 2;
    }

    public void setStatus(int status) {
        // When the status returns to check, the scan resumes from the current scanY.
        this.status = status;
        invalidate();
    }
}
