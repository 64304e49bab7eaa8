/*
 * Checks indicator outputs against hand-worked values. Each call takes a start and end index, its
 * inputs and a period, then writes the first output bar's index into beg and the output count into
 * nb. Results start at out[0]. One pair of IntRef holders is reused by every call.
 */
package com.lanlenix.quotation.other.talib;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IndicatorCoreTest {
    private final IndicatorCore core = new IndicatorCore();
    private final IntRef beg = new IntRef(), nb = new IntRef();

    @Test
    public void rsiUsesWilderSmoothingAfterTheFirstPeriod() {
        double[] out = new double[4];
        // Period 2 on 10,11,10,12. The first changes, +1 and -1, average to gain 0.5 and loss 0.5,
        // so RSI is 50. The next change is +2: gain (0.5·1+2)/2 = 1.25, loss (0.5·1+0)/2 = 0.25,
        // so RSI is 100·1.25/1.5.
        core.rsi(0, 3, new double[]{10, 11, 10, 12}, 2, beg, nb, out);
        assertEquals(2, beg.value);
        assertEquals(2, nb.value);
        assertEquals(50, out[0], 1e-9);
        assertEquals(100 * 1.25 / 1.5, out[1], 1e-9);
    }

    @Test
    public void cciAndWilliamsR() {
        double[] out = new double[3];
        // Typical prices 1,2,3 have mean 2 and mean deviation 2/3, so (3-2)/(0.015·2/3) = 100.
        core.cci(0, 2, new double[]{1, 2, 3}, new double[]{1, 2, 3}, new double[]{1, 2, 3}, 3, beg, nb, out);
        assertEquals(100, out[0], 1e-9);
        // Highest high 5, lowest low 1, close 4 gives -100·(5-4)/(5-1) = -25. Three bars fill one
        // window.
        core.willR(0, 2, new double[]{3, 4, 5}, new double[]{1, 2, 3}, new double[]{2, 3, 4}, 3, beg, nb, out);
        assertEquals(1, nb.value);
        assertEquals(-25, out[0], 1e-9);
    }

    @Test
    public void macdStartsAfterSlowAndSignalWarmUp() {
        double[] in = new double[50], dif = new double[50], dea = new double[50], hist = new double[50];
        for (int i = 0; i < in.length; i++) in[i] = 10 + i;
        core.macd(0, 49, in, 12, MAType.Ema, 26, MAType.Ema, 9, MAType.Ema, beg, nb, dif, dea, hist);
        // The EMA26 takes 25 bars to warm up and the signal 8 more, so output starts at 33,
        // leaving 50 - 33 = 17 bars.
        assertEquals(33, beg.value);
        assertEquals(17, nb.value);
        // a steady rise of 1 a bar keeps EMA12 - EMA26 at (26 - 12) / 2 = 7 once both are seeded
        assertEquals(7, dif[0], 1e-9);
        // With dif constant, the signal line equals it, so the histogram is 0.
        assertEquals(0, hist[16], 1e-9);
    }

    @Test
    public void tooFewBarsGiveNoOutput() {
        core.rsi(0, 3, new double[]{1, 2, 3, 4}, 14, beg, nb, new double[4]);
        assertEquals(0, nb.value);
    }
}
