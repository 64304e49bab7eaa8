/*
 * Clips this TextView, including its background and text, to the path that
 * RadiusUtils.createClipPath builds from the view's attributes. onSizeChanged passes each new size
 * to RadiusUtils so the path matches the bounds. Saved state runs through saveState. On restore,
 * the result of restoreState goes to super and the radii are updated afterwards.
 */
package com.lanlenix.view.clipview;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView clipped to the rounded corners of its RadiusView attributes.
 */
public class RadiusTextView extends AppCompatTextView {

    private final RadiusUtils radiusUtils;

    public RadiusTextView(Context context) {
        this(context, null);
    }

    public RadiusTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadiusTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // RadiusUtils reads the attributes once here; radiusUtils is not set until super returns.
        radiusUtils = new RadiusUtils(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        radiusUtils.setBounds(w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        // The save/restore pair limits the clip to this view's drawing, so it does not carry over
        // to what the parent draws next.
        canvas.save();
        canvas.clipPath(radiusUtils.createClipPath());
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        return radiusUtils.saveState(super.onSaveInstanceState());
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(radiusUtils.restoreState(state));
        // Runs after restoreState so the radii are rebuilt from the restored values.
        radiusUtils.updateRadii();
    }
}
