/*
 * Checks InstrumentUtil.averagePrice and ChangeFormatter.formatChange as plain arithmetic and
 * text, with no Android runtime.
 */
package market.signal;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The quote screens' small rules: average trade price and premium (升贴水) text. */
public class QuoteArithmeticTest {

    @Test
    public void averagePriceIsTurnoverPerLotAndUnit() {
        // 1,000,000 divided by volume 20 and unit 5 is 10,000.
        assertEquals(10_000, InstrumentUtil.averagePrice(0, 1_000_000, 20, 5, -1), 1e-9);
        // With a first argument of 10, the same inputs give 1,000, a tenth of the value above.
        assertEquals(1_000, InstrumentUtil.averagePrice(10, 1_000_000, 20, 5, -1), 1e-9);
    }

    @Test
    public void noVolumeOrUnitFallsBack() {
        // A zero volume, or a zero unit on the next line, returns the last argument instead of
        // dividing by zero.
        assertEquals(71230, InstrumentUtil.averagePrice(0, 1_000_000, 0, 5, 71230), 1e-9);
        assertEquals(71230, InstrumentUtil.averagePrice(0, 1_000_000, 20, 0, 71230), 1e-9);
    }

    @Test
    public void premiumTextNamesItsSign() {
        // A positive value is prefixed 升, a negative one 贴 with its magnitude, and zero gives 平水.
        assertEquals("升12.5", ChangeFormatter.formatChange(12.5));
        assertEquals("贴3", ChangeFormatter.formatChange(-3));
        assertEquals("平水", ChangeFormatter.formatChange(0));
    }
}
