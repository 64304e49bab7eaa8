package com.lanlenix.quotation.other.talib;

/**
 * IndicatorCore under the name the K-line screens use.
 */
public class TalibCalculator extends IndicatorCore {
}
