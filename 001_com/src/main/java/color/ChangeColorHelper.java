package color;

import com.lanlenix.quotation.other.ChangeColors;

/**
 * The rise, fall or flat colour of a change.
 */
public class ChangeColorHelper {

    public static int getColor(double change) {
        return ChangeColors.getChangeColor(change);
    }

    public static int getChangeColor(double change) {
        return ChangeColors.getChangeColor(change);
    }

    public static int colorForChange(double change) {
        return ChangeColors.getChangeColor(change);
    }
}
