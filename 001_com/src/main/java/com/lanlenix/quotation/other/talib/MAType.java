/*
 * Lists nine MAType constants, with Sma first at ordinal zero.
 */
package com.lanlenix.quotation.other.talib;

public enum MAType {
    Sma,
    Ema,
    Wma,
    Dema,
    Tema,
    Trima,
    Kama,
    Mama,
    T3
}
