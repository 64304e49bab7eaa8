/*
 * Computes simple n-point moving averages of candle closes or bar y values for chart lines. A
 * running sum adds each new value and, once n values lie behind, subtracts the one n places back.
 */
package market.signal;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

public class MovingAverageUtil {

    /**
     * Returns null when n < 2. The first n-1 points keep their raw value. For example, n=3 on
     * closes 1,2,3,4 gives 1,2,2,3, and each x is the list index.
     */
    public static List<Entry> movingAverageCandles(List<CandleEntry> entries, int n) {
        if (n < 2) return null;

        List<Entry> shorttime5 = new ArrayList<>();
        float atm = 0;
        for (int i = 0; i < entries.size(); i++) {
            float v = entries.get(i).getClose();
            if (i >= n) {
                atm -= entries.get(i - n).getClose();
            }
            if (i < n - 1) {
                atm += v;
            } else {
                v = (atm += v) / n;
            }
            shorttime5.add(new Entry(i, v));
        }

        return shorttime5;
    }

    /**
     * Same running sum as the candle version, applied to each bar's y value.
     */
    public static List<Entry> movingAverageBars(List<BarEntry> entries, int n) {
        if (n < 2) return null;

        List<Entry> shorttime5 = new ArrayList<>();
        float atm = 0;
        for (int i = 0; i < entries.size(); i++) {
            float v = entries.get(i).getY();
            if (i >= n) {
                atm -= entries.get(i - n).getY();
            }
            if (i < n - 1) {
                atm += v;
            } else {
                v = (atm += v) / n;
            }
            shorttime5.add(new Entry(i, v));
        }

        return shorttime5;
    }
}
