/*
 * Maps a signed change to display colors, a text label and an icon resource, and parses "HH:mm"
 * strings into minutes since midnight. Every method is static and keeps no state.
 */
package market.signal;

import com.lanlenix.R;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.ColorUtils2;

public class ChangeFormatter {

    private static final int COLOR_FLAT = -6841435;
    private static final int COLOR_RISE = -1489578;
    private static final int COLOR_FALL = -12471976;

    public static int changeColor(float value) {
        int color = ColorUtils2.getColor2(R.color.gray7);
        if (value >= 0) color = ColorUtils2.getColor2(R.color.red7);
        else if (value < 0) color = ColorUtils2.getColor2(R.color.green7);
        return color;
    }

    /**
     * Zero keeps the gray7 default, so only a strictly positive or strictly negative value picks
     * red7 or green7.
     */
    public static int changeColorOfDouble(double value) {
        int color = ColorUtils2.getColor2(R.color.gray7);
        if (value > 0) color = ColorUtils2.getColor2(R.color.red7);
        else if (value < 0) color = ColorUtils2.getColor2(R.color.green7);
        return color;
    }

    /**
     * Uses fixed int colors instead of resources. The same three values back
     * MetalNames.floatSignColor, so both return the same color for the same input.
     */
    public static int changeTint(float value) {
        int color = COLOR_FLAT;
        if (value > 0) color = COLOR_RISE;
        else if (value < 0) color = COLOR_FALL;
        return color;
    }

    /**
     * The magnitude goes through abs, so the sign shows only in the prefix: -1.5 becomes "贴" plus
     * the short form of 1.5, and exact zero yields "平水".
     */
    public static String formatChange(double value) {
        String text;
        if (value > 0) text = "升" + NumUtils.formatDoubleShort(value);
        else if (value < 0) text = "贴" + NumUtils.formatDoubleShort(Math.abs(value));
        else text = "平水";
        return text;
    }

    public static String formatChangeFloat(float value) {
        String text;
        if (value > 0) text = "升" + NumUtils.formatFloatShort(value);
        else if (value < 0) text = "贴" + NumUtils.formatFloatShort(Math.abs(value));
        else text = "平水";
        return text;
    }

    /**
     * Only the first two fields count, so "09:30" and "09:30:15" both give 9*60+30 = 570. A
     * non-numeric field makes Integer.valueOf throw NumberFormatException.
     */
    public static int timeToMinutes(String time) {
        int[] hourMinute = parseInts(time.split(":"));
        return hourMinute[0] * 60 + hourMinute[1];
    }

    public static int[] parseInts(String[] value) {
        int[] integers = new int[value.length];
        for (int i = 0; i < value.length; i++) {
            integers[i] = Integer.valueOf(value[i]);
        }
        return integers;
    }

    /**
     * Zero returns 0, meaning no drawable.
     */
    public static int changeIconRes(float value) {
        int iconRes = 0;
        if (value > 0) iconRes = R.drawable.svg_de;
        else if (value < 0) iconRes = R.drawable.svg_de2;
        return iconRes;
    }
}
