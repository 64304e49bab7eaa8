/*
 * Forwards each indicator call to TechnicalIndicators, passing the caller's arrays through
 * unchanged. Nothing is returned, so results reach the caller only through the output arrays it
 * supplies and sizes.
 */
package com.lanlenix.quotation.other;

import market.signal.TechnicalIndicators;

/**
 * K 线副图指标（DMI、ATR、BIAS、KDJ、MTM、PSY、ROC），算法见 TechnicalIndicators
 */
public class IndicatorCalculator {

    public static void dmi(int n, int m, double[] high, double[] low, double[] open, double[] close,
                           double[] pdi, double[] mdi, double[] adx, double[] adxr) {
        // dmi goes to smoothedStochastic, keeping the argument order n, m, high, low, open, close
        // and then its four outputs.
        TechnicalIndicators.smoothedStochastic(n, m, high, low, open, close, pdi, mdi, adx, adxr);
    }

    public static void atr(int n, double[] high, double[] close, double[] low, double[] tr, double[] atr) {
        TechnicalIndicators.averageTrueRange(n, high, close, low, tr, atr);
    }

    public static void bias(int s, int m, int b, double[] close, double[] out1, double[] out2, double[] out3) {
        TechnicalIndicators.maDeviation(s, m, b, close, out1, out2, out3);
    }

    /**
     * The input order here is high, close, low, unlike dmi's high, low; it is passed through as
     * given.
     */
    public static void kdj(int n, int m1, int m2, double[] high, double[] close, double[] low, double[] k, double[] d, double[] j) {
        TechnicalIndicators.stochasticKd(n, m1, m2, high, close, low, k, d, j);
    }

    public static void mtm(int n, int m, double[] close, double[] mtm, double[] mamtm) {
        TechnicalIndicators.momentumAverage(n, m, close, mtm, mamtm);
    }

    public static void psy(int n, int m, double[] close, double[] open, double[] psy, double[] mapsy) {
        TechnicalIndicators.upRatioPercent(n, m, close, open, psy, mapsy);
    }

    public static void roc(int n, int m, double[] close, double[] roc, double[] maroc) {
        TechnicalIndicators.rateOfChangeAverage(n, m, close, roc, maroc);
    }
}
