/*
 * Drives a floating view from the position of the header with id scrolling_header. As the header
 * moves up toward its collapsed height, the view's vertical offset, background color and
 * horizontal margins are interpolated between their collapsed and initial resource values.
 * layoutDependsOn stores the header, and onDependentViewChanged then uses it to read resources.
 */
package com.lanlenix.view.behavior;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.res.Resources;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.lanlenix.R;

import java.lang.ref.WeakReference;

public class HeaderFloatBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * Set by layoutDependsOn and read through getHeaderView, so the header must be found before
     * any dependent change is handled.
     */
    private WeakReference<View> headerRef;
    private ArgbEvaluator colorEvaluator = new ArgbEvaluator();

    public HeaderFloatBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        if (dependency != null && dependency.getId() == R.id.scrolling_header) {
            headerRef = new WeakReference<>(dependency);
            return true;
        }
        return false;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        final Resources resources = getHeaderView().getResources();
        // fraction is 1 with the header untranslated and 0 when it has moved up by its height
        // minus the collapsed height. For example, height 600, collapsed 200 and translationY -200
        // give 1 - 200/400 = 0.5.
        final float fraction = 1f - Math.abs(dependency.getTranslationY() / (dependency.getHeight() - resources.getDimension(R.dimen.collapsed_header_height)));

        // Y offset
        final float newTranslationY = resources.getDimension(R.dimen.collapsed_float_offset_y)
                + (resources.getDimension(R.dimen.init_float_offset_y) - resources.getDimension(R.dimen.collapsed_float_offset_y)) * fraction;
        child.setTranslationY(newTranslationY);
        // Background color
        final int newColor = (int) colorEvaluator.evaluate(fraction, resources.getColor(R.color.colorCollapsedFloatBackground),
                resources.getColor(R.color.colorInitFloatBackground));
        // The evaluator gives the collapsed color at fraction 0 and the initial color at fraction
        // 1.
        child.setBackgroundColor(newColor);
        // Horizontal margin
        final int newMargin = (int) (resources.getDimension(R.dimen.collapsed_float_margin)
                + (resources.getDimension(R.dimen.init_float_margin) - resources.getDimension(R.dimen.collapsed_float_margin)) * fraction);
        // The margins are written back through the layout params so the new horizontal inset
        // applies on the next layout.
        CoordinatorLayout.LayoutParams childLayoutParams = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        childLayoutParams.setMargins(newMargin, 0, newMargin, 0);
        child.setLayoutParams(childLayoutParams);

        return true;
    }

    private View getHeaderView() {
        return headerRef.get();
    }

}
