/*
 * Thin forwarders to ChartEntries: indicator arrays plus their bar list become chart entries, and
 * two bar times are compared for being in the same session.
 */
package com.lanlenix.quotation.other;

import com.github.mikephil.charting.data.Entry;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_four_bean;

import java.util.ArrayList;
import java.util.List;

import market.signal.ChartEntries;

/**
 * 指标数组转图表点，K 线周期判断（见 ChartEntries）
 */
public class ChartDataConverter {

    public static List<Entry> toEntries(double[] values, ArrayList<Quotation_details_four_bean.Quotation_details_four_beanData> list) {
        return ChartEntries.buildEntries(values, list);
    }

    public static List<List<Entry>> toEntryLists(double[] first, double[] second, ArrayList<Quotation_details_four_bean.Quotation_details_four_beanData> list) {
        return ChartEntries.buildEntryPairs(first, second, list);
    }

    public static List<List<Entry>> toEntryPair(double[] first, double[] second, ArrayList<Quotation_details_four_bean.Quotation_details_four_beanData> list) {
        // toEntryLists and toEntryPair call the same builder with the same arguments and return
        // the same shape.
        return ChartEntries.buildEntryPairs(first, second, list);
    }

    public static boolean isSamePeriod(String instrumentId, String period, String previous, String current) {
        return ChartEntries.isSameSession(instrumentId, period, previous, current);
    }

    /**
     * isSamePeriod and isSameBar both delegate to isSameSession with their arguments in the same
     * order.
     */
    public static boolean isSameBar(String instrumentId, String period, String previous, String current) {
        return ChartEntries.isSameSession(instrumentId, period, previous, current);
    }
}
