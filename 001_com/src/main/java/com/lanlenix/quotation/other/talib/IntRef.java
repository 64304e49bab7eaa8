package com.lanlenix.quotation.other.talib;

/**
 * An int the indicator calls write back: the first input index that has an output, or how many
 * outputs were written.
 */
public class IntRef {
    public int value;
}
