package com.lanlenix.utils;

/**
 * The name the mall and some quote screens give NumberFormatter.
 */
public class PriceFormatter extends NumberFormatter {
}
