package theme;

import android.content.Context;
import android.graphics.drawable.Drawable;

import skin.SkinManager;

/**
 * Looks up the colours and drawables of the current theme by resource id: from the skin that
 * SkinManager has loaded (the night skin), else from the app.
 */
public class ThemeUtils {

    private static ThemeUtils instance;

    public static ThemeUtils getInstance() {
        ensureInit();
        return instance;
    }

    /** Creates the shared instance once. */
    public static synchronized void init() {
        if (instance == null) instance = new ThemeUtils();
    }

    public static void ensureInit() {
        if (instance == null) init();
    }

    public static int getColor(Context context, int colorRes) {
        return SkinManager.getInstance().getColor(context, colorRes);
    }

    /** The boolean asks for the themed value, which getColor always gives. */
    public static int getColor(Context context, int colorRes, boolean themed) {
        return getColor(context, colorRes);
    }

    public static int getSkinColor(Context context, int colorRes) {
        return getColor(context, colorRes);
    }

    public static int getThemeColor(Context context, int colorRes) {
        return getColor(context, colorRes);
    }

    public int getColorCompat(Context context, int colorRes) {
        return getColor(context, colorRes);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return SkinManager.getInstance().getDrawable(context, drawableRes);
    }

    public static Drawable getThemeDrawable(Context context, int drawableRes, boolean themed) {
        return getDrawable(context, drawableRes);
    }
}
