package com.lanlenix.utils;

import android.util.SparseArray;

/**
 * Names shown for the server's type codes.
 */
public class MessageTypes {
    /** A service price's period, by price_type: "¥99/年". */
    public static final SparseArray<String> priceTypeNames = new SparseArray<>();

    static {
        priceTypeNames.put(1, "月");
        priceTypeNames.put(2, "季度");
        priceTypeNames.put(3, "半年");
        priceTypeNames.put(4, "年");
    }
}
