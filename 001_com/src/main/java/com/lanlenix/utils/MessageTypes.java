package com.lanlenix.utils;

import android.util.SparseArray;

/**
 * Names shown for the server's type codes.
 */
public class MessageTypes {
    /** A service price's period, by price_type: "¥99/年". */
    public static final SparseArray<String> priceTypeNames = new SparseArray<>();
    /** A product post's quantity unit, by quantity_unit: "¥100/吨". */
    public static final SparseArray<String> quantityUnitNames = new SparseArray<>();
    /** A business member's plan, by vip_type. */
    public static final SparseArray<String> vipTypeNames = new SparseArray<>();

    static {
        priceTypeNames.put(1, "月");
        priceTypeNames.put(2, "季度");
        priceTypeNames.put(3, "半年");
        priceTypeNames.put(4, "年");
        quantityUnitNames.put(1, "吨");
        quantityUnitNames.put(2, "千克");
        quantityUnitNames.put(3, "件");
        vipTypeNames.put(1, "月度会员");
        vipTypeNames.put(2, "年度会员");
    }
}
