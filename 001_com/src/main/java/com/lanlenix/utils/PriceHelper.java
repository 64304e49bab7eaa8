/*
 * Small pricing helpers: a ratio chosen by slot, a rise-or-fall colour, a display name for a metal
 * code, the cheapest entry in a price list, and a spec label built from two strings.
 */
package com.lanlenix.utils;

import com.lanlenix.model.Vip.ServiceListData;

import java.util.List;

public class PriceHelper {
    public static double computeRatio(int slot, double base, float multiplier, double condition, double current) {
        if (slot == 1) {
            // Slot 1 divides twice and slot 0 once; any other slot returns current unchanged.
            // Example: base 100, multiplier 2 and condition 5 give 10 for slot 1 and 50 for slot
            // 0. A zero divisor gives Infinity or NaN rather than an exception.
            current = base / multiplier / condition;
        }
        if (slot == 0) {
            current = base / multiplier;
        }
        return current;
    }

    public static int trendColor(double value, double baseline) {
        // Equal values take the first opaque ARGB colour.
        if (value >= baseline) {
            return 0xffe94556;
        } else {
            return 0xff41b158;
        }
    }

    public static String materialName(String code) {
        // The substrings are checked in order and the first match wins. A code matching none gets
        // "3M" appended unless it already contains it, so "CU" becomes "CU3M". A null code throws.
        if (code.contains("CA")) {
            return "伦电铜";
        }
        if (code.contains("AH")) {
            return "伦电铝";
        }
        if (code.contains("PB")) {
            return "伦电铅";
        }
        if (code.contains("ZS")) {
            return "伦电锌";
        }
        if (code.contains("SN")) {
            return "伦电锡";
        }
        if (code.contains("NI")) {
            return "伦电镍";
        }
        if (!code.contains("3M")) {
            code = code + "3M";
        }
        return code;
    }

    public static ServiceListData.DataBean.ServiceListBean.Price cheapestPrice(List<ServiceListData.DataBean.ServiceListBean.Price> priceList) {
        // The list must be non-empty. The strict < keeps the earliest of equal prices, so prices
        // 5, 3, 3 return the entry at index 1.
        double min = priceList.get(0).price;
        ServiceListData.DataBean.ServiceListBean.Price result = priceList.get(0);
        for (int i = 1; i < priceList.size(); i++) {
            if (priceList.get(i).price < min) {
                min = priceList.get(i).price;
                result = priceList.get(i);
            }
        }
        return result;
    }

    public static String buildSpecName(String spotLabel, String tianshuStr) {
        if (spotLabel.contains("现货")) {
            // replace removes every occurrence of the literal, then the text of tianshuStr from
            // index 2 onward is appended; a tianshuStr shorter than 2 characters throws here.
            spotLabel = spotLabel.replace("现货", "") + tianshuStr.substring(2, tianshuStr.length());
        }
        return spotLabel;
    }
}
