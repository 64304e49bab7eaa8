/*
 * Lists three range kinds, in the order RealBody, HighLow, Shadows.
 */
package com.lanlenix.quotation.other.talib;

public enum RangeType {
    RealBody,
    HighLow,
    Shadows
}
