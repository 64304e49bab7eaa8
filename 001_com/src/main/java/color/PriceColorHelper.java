package color;

import com.lanlenix.quotation.other.ChangeColors;

/**
 * The rise, fall or flat colour of a price difference.
 */
public class PriceColorHelper {

    public static int getColor(double change) {
        return ChangeColors.getChangeColor(change);
    }
}
