package animation2;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * Static interpolator utility methods and objects related to Interpolators.
 */
public class Interpolators {
    public static final Interpolator LINEAR = new LinearInterpolator();
    public static final Interpolator EASE_IN = new androidx.interpolator.view.animation.FastOutLinearInInterpolator();
    public static final Interpolator EASE_OUT = new androidx.interpolator.view.animation.LinearOutSlowInInterpolator();
    public static final Interpolator EASE_IN_OUT = new androidx.interpolator.view.animation.FastOutSlowInInterpolator();
    public static final Interpolator DECELERATE = new DecelerateInterpolator();

    /**
     * Linear interpolation between a and b based on t.
     */
    public static int lerp(int a, int b, float t) {
        // t of 0 gives a and 1 gives b; t outside that range extrapolates. Example: lerp(10, 20,
        // 0.25f) = 10 + round(2.5) = 13.
        return a + Math.round(t * (b - a));
    }
}
