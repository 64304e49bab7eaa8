/*
 * Keeps a lazily created shared instance and a static lookup that turns a colour resource id into
 * a colour int for the given context.
 */
package color;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Colour resources for the business list screens.
 */
public class ColorUtils {

    private static ColorUtils instance;

    public static ColorUtils getInstance() {
        if (instance == null) {
            instance = new ColorUtils();
        }
        return instance;
    }

    /**
     * Only creates the instance, which holds no state.
     */
    public static void init() {
        getInstance();
    }

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }
}
