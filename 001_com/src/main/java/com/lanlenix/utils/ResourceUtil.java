package com.lanlenix.utils;

import android.content.Context;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

/**
 * Colours by theme attribute (the day and night skins set them) or by colour resource.
 */
public class ResourceUtil {

    /** The colour the theme gives the attribute; an id that is no attribute is read as a colour. */
    public static int getAttrColor(Context context, int attrId) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attrId, value, true)) {
            if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                return value.data;
            }
            if (value.resourceId != 0) {
                return ContextCompat.getColor(context, value.resourceId);
            }
            return value.data;
        }
        return ContextCompat.getColor(context, attrId);
    }

    public static int getColor(Context context, int id) {
        return getAttrColor(context, id);
    }

    public static int resolve(Context context, int id) {
        return getAttrColor(context, id);
    }
}
