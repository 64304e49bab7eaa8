package com.lanlenix.quotation.other.talib;

/**
 * IntRef under the name the K-line screens use.
 */
public class IndicatorBuffer extends IntRef {
}
