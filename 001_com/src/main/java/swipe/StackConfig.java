/*
 * Holds shared stack layout values, all zero until init(Context) sets four visible cards, a 0.05
 * scale step and a 10 dp offset in pixels.
 */
package swipe;

import android.content.Context;
import android.util.TypedValue;

/**
 * 配置类
 */

public class StackConfig {

    public static int visibleCount;//可以见的item数

    public static float scaleStep ;//缩放步长

    public static int offsetY ;//每层item往下偏移多少

    public static void init(Context context) {
        visibleCount = 4;
        scaleStep = 0.05f;

        // Converts 10 dp using the display density, for example 30 px at density 3; the int cast
        // truncates fractions.
        offsetY = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
    }
}
