package com.lanlenix.quotation.other.talib;

/**
 * K-line indicators over the inputs startIdx..endIdx. Each call writes its first output into
 * out[0], sets begIdx to the input index that output belongs to and nbElement to the number of
 * outputs; inputs before the indicator's warm-up (its lookback) get no output.
 */
public class IndicatorCore {

    /** Commodity channel index: (TP - SMA(TP)) / (0.015 * mean deviation), TP = (H + L + C) / 3. */
    public void cci(int startIdx, int endIdx, double[] high, double[] low, double[] close, int period,
                    IntRef begIdx, IntRef nbElement, double[] out) {
        int first = begin(startIdx, endIdx, period - 1, begIdx, nbElement);
        double[] tp = new double[period];
        for (int i = first, n = 0; i <= endIdx; i++, n++) {
            double sum = 0;
            for (int j = 0; j < period; j++) {
                int k = i - period + 1 + j;
                tp[j] = (high[k] + low[k] + close[k]) / 3;
                sum += tp[j];
            }
            double mean = sum / period, dev = 0;
            for (double t : tp) dev += Math.abs(t - mean);
            dev /= period;
            out[n] = dev == 0 ? 0 : (tp[period - 1] - mean) / (0.015 * dev);
            nbElement.value = n + 1;
        }
    }

    /** Williams %R: -100 * (highest high - close) / (highest high - lowest low) over the period. */
    public void willR(int startIdx, int endIdx, double[] high, double[] low, double[] close, int period,
                      IntRef begIdx, IntRef nbElement, double[] out) {
        int first = begin(startIdx, endIdx, period - 1, begIdx, nbElement);
        for (int i = first, n = 0; i <= endIdx; i++, n++) {
            double hh = high[i], ll = low[i];
            for (int k = i - period + 1; k < i; k++) {
                hh = Math.max(hh, high[k]);
                ll = Math.min(ll, low[k]);
            }
            out[n] = hh == ll ? 0 : -100 * (hh - close[i]) / (hh - ll);
            nbElement.value = n + 1;
        }
    }

    /**
     * Relative strength index with Wilder smoothing: the first averages are plain means of the
     * first period's gains and losses.
     */
    public void rsi(int startIdx, int endIdx, double[] in, int period, IntRef begIdx, IntRef nbElement, double[] out) {
        int first = begin(startIdx, endIdx, period, begIdx, nbElement);
        if (first > endIdx) return;
        double gain = 0, loss = 0;
        int n = 0;
        for (int i = 1; i <= endIdx; i++) {
            double diff = in[i] - in[i - 1];
            double up = Math.max(diff, 0), down = Math.max(-diff, 0);
            if (i <= period) {
                gain += up / period;
                loss += down / period;
            } else {
                gain = (gain * (period - 1) + up) / period;
                loss = (loss * (period - 1) + down) / period;
            }
            if (i >= first) {
                out[n++] = gain + loss == 0 ? 0 : 100 * gain / (gain + loss);
                nbElement.value = n;
            }
        }
    }

    /**
     * MACD: DIF = MA(fast) - MA(slow), DEA = MA(signal) of DIF, histogram = DIF - DEA. The first
     * output comes at input index (slow - 1) + (signal - 1).
     */
    public void macd(int startIdx, int endIdx, double[] in, int fastPeriod, MAType fastType, int slowPeriod, MAType slowType,
                     int signalPeriod, MAType signalType, IntRef begIdx, IntRef nbElement,
                     double[] outMacd, double[] outSignal, double[] outHist) {
        if (slowPeriod < fastPeriod) {
            int p = slowPeriod; slowPeriod = fastPeriod; fastPeriod = p;
            MAType t = slowType; slowType = fastType; fastType = t;
        }
        int first = begin(startIdx, endIdx, slowPeriod - 1 + signalPeriod - 1, begIdx, nbElement);
        if (first > endIdx) return;
        double[] fast = average(fastType, in, 0, endIdx, fastPeriod);
        double[] slow = average(slowType, in, 0, endIdx, slowPeriod);
        double[] dif = new double[endIdx + 1];
        for (int i = slowPeriod - 1; i <= endIdx; i++) dif[i] = fast[i] - slow[i];
        double[] dea = average(signalType, dif, slowPeriod - 1, endIdx, signalPeriod);
        for (int i = first, n = 0; i <= endIdx; i++, n++) {
            outMacd[n] = dif[i];
            outSignal[n] = dea[i];
            outHist[n] = dif[i] - dea[i];
            nbElement.value = n + 1;
        }
    }

    /** Moving average of values[from..to]; entries before from + period - 1 stay 0. EMA starts from the SMA. */
    private static double[] average(MAType type, double[] values, int from, int to, int period) {
        double[] ma = new double[to + 1];
        double sum = 0;
        for (int i = from; i <= to; i++) {
            sum += values[i];
            if (i - from >= period) sum -= values[i - period];
            if (i - from < period - 1) continue;
            if (type == MAType.Sma || i - from == period - 1) {
                ma[i] = sum / period;
            } else {
                double k = 2.0 / (period + 1);
                ma[i] = ma[i - 1] + k * (values[i] - ma[i - 1]);
            }
        }
        return ma;
    }

    /** Sets begIdx to the first index with an output (startIdx or the lookback) and nbElement to 0. */
    private static int begin(int startIdx, int endIdx, int lookback, IntRef begIdx, IntRef nbElement) {
        int first = Math.max(startIdx, lookback);
        begIdx.value = first;
        nbElement.value = 0;
        return first;
    }
}
