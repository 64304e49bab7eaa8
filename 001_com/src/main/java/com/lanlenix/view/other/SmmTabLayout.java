/*
 * Replaces TabLayout's selected-tab indicator with its own Drawable, which can be narrower than
 * the tab. TabLayout sets the drawable's bounds to the selected tab's span and tints it through
 * setTintList; draw then centres a bar of the set width in those bounds. The setters change the
 * drawable's fields and invalidate. createTabFromPool makes every tab a nested Tab, which the
 * casts in newTab and getTabAt rely on.
 */
package com.lanlenix.view.other;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * A TabLayout whose selected-tab indicator can have a fixed width (setTabIndicatorWidth, in dp),
 * centred under the tab, over an optional faint full-width track.
 */
public class SmmTabLayout extends TabLayout {

    private final IndicatorDrawable indicator = new IndicatorDrawable();

    public SmmTabLayout(Context context) {
        this(context, null);
    }

    public SmmTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSelectedTabIndicator(indicator);
    }

    public void setTabIndicatorWidth(int widthDp) {
        // dp to px, rounded: 40 dp at density 2.75 gives 110 px.
        indicator.width = Math.round(widthDp * getResources().getDisplayMetrics().density);
        invalidate();
    }

    public void setDrawIndicatorbackground(boolean draw) {
        // The track is on by default.
        indicator.drawTrack = draw;
        invalidate();
    }

    @Override
    public Tab newTab() {
        // The cast holds because createTabFromPool builds nested Tab objects.
        return (Tab) super.newTab();
    }

    @Override
    public Tab getTabAt(int index) {
        return (Tab) super.getTabAt(index);
    }

    @Override
    protected TabLayout.Tab createTabFromPool() {
        // Always builds a new nested Tab instead of taking one from the pool, so every tab is of
        // this subclass.
        return new Tab();
    }

    /** The tabs of this layout. */
    public static class Tab extends TabLayout.Tab {
    }

    public interface OnTabSelectedListener extends BaseOnTabSelectedListener<Tab> {
    }

    private static class IndicatorDrawable extends Drawable {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * In px; 0 or less uses the full bounds width.
         */
        int width;
        boolean drawTrack = true;

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            // The bar is capped at the bounds: 300 px wide bounds with width 110 give 110, and
            // width 0 gives 300.
            int w = width > 0 ? Math.min(width, b.width()) : b.width();
            // The track is drawn only when the bar is narrower than the tab, at a fifth of the
            // alpha (255 gives 51). The alpha is restored before the bar is drawn, so the bar
            // keeps full alpha.
            if (drawTrack && w < b.width()) {
                int alpha = paint.getAlpha();
                paint.setAlpha(alpha / 5);
                canvas.drawRect(b, paint);
                paint.setAlpha(alpha);
            }
            // Centring: bounds 100..400 have centre 250, so a 110 px bar runs from 195 to 305.
            int left = b.centerX() - w / 2;
            canvas.drawRect(left, b.top, left + w, b.bottom, paint);
        }

        @Override
        public void setTintList(ColorStateList tint) {
            // Only the tint's default colour is used, not its per-state colours; a null tint gives
            // black.
            paint.setColor(tint == null ? 0xff000000 : tint.getDefaultColor());
            invalidateSelf();
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // The track is partly transparent and the area around the bar is left unpainted, hence
            // TRANSLUCENT.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
