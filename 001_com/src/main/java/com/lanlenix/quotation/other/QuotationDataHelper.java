/*
 * Expands a day's minute quotes into one entry per trading minute. The trading ranges are walked
 * minute by minute while a cursor advances through the data, which must be in time order; real
 * points are copied through, and gaps get padded copies marked isAddData. basePrice is static
 * state set from the first point and read by pad, so each call overwrites it for all users.
 */
package com.lanlenix.quotation.other;

import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_three_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_three_bean.Qd_three_Data;
import market.signal.TimelineUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 分时数据按交易时段逐分钟补齐：缺的分钟复制前一分钟（isAddData），basePrice 为昨结算价
 */
public class QuotationDataHelper {

    public static float basePrice;
    private static final QuotationDataHelper INSTANCE = new QuotationDataHelper();

    public static QuotationDataHelper getInstance() {
        return INSTANCE;
    }

    /** today: the day is still trading, so no minute after the last point is padded */
    public List<Qd_three_Data> fillData(Qd_three_Data[] data, String[] tradingTime, boolean today) {
        List<Qd_three_Data> out = new ArrayList<>();
        // Null or empty input yields an empty list without touching basePrice.
        if (data == null || data.length == 0 || tradingTime == null) return out;
        basePrice = data[0].PreSettlementPrice;
        // Everything before the trailing "HH:MM:SS" is kept as the date part of padded times; a
        // time of 8 characters or fewer gives none.
        String day = data[0].UpdateTime.length() > 8 ? data[0].UpdateTime.substring(0, data[0].UpdateTime.length() - 8) : "";
        int next = 0;
        Qd_three_Data last = null;
        for (String ranges : tradingTime) {
            // Each tradingTime entry may hold several comma-separated "HH:MM-HH:MM" ranges, and
            // entries without "-" are skipped.
            for (String range : ranges.split(",")) {
                String[] se = range.split("-");
                if (se.length < 2) continue;
                int start = PriceColorUtil.parseTimeIndex(se[0]), end = PriceColorUtil.parseTimeIndex(se[1]);
                // The end is exclusive: "09:00-09:03" covers 540, 541 and 542. With points at 540
                // and 542, the output is the 540 point, a pad at 541 carrying 540's price, then
                // the 542 point.
                for (int m = start; m < end; m++) {
                    while (next < data.length && minute(data[next]) < m && (minute(data[next]) >= start || !TimelineUtil.inAnyRange(tradingTime, minute(data[next])))) next++;
                    // Passes over points earlier than m that lie in this range or outside every
                    // range; an earlier point inside another range stops the cursor instead.
                    if (next < data.length && minute(data[next]) == m) {
                        last = data[next++];
                        out.add(last);
                    } else if (next >= data.length && today) {
                        return out;
                    } else {
                        out.add(pad(last, data[0], day, m));
                    }
                }
                while (next < data.length && minute(data[next]) == end) last = data[next++];
            }
        }
        return out;
    }

    public List<Qd_three_Data> fillMissingData(Qd_three_Data[] data, String[] tradingTime, boolean today) {
        return fillData(data, tradingTime, today);
    }

    public List<Qd_three_Data> fillTimeline(Qd_three_Data[] data, String[] tradingTime, boolean today) {
        return fillData(data, tradingTime, today);
    }

    public List<Qd_three_Data> buildTimeline(Qd_three_Data[] data, String[] tradingTime, boolean today) {
        return fillData(data, tradingTime, today);
    }

    private static int minute(Qd_three_Data d) {
        String t = d.UpdateTime;
        // Reads "HH:MM" out of the last 8 characters "HH:MM:SS"; a null or short time gives -1,
        // which matches no trading minute.
        return t == null || t.length() < 8 ? -1 : PriceColorUtil.parseTimeIndex(t.substring(t.length() - 8, t.length() - 3));
    }

    /** before the first point the price is the previous settlement */
    private static Qd_three_Data pad(Qd_three_Data last, Qd_three_Data first, String day, int minute) {
        Qd_three_Data from = last != null ? last : first;
        Qd_three_Data d = new Quotation_details_three_bean().new Qd_three_Data();
        d.isAddData = true;
        d.InstrumentId = from.InstrumentId;
        d.UpdateTime = String.format("%s%02d:%02d:00", day, minute / 60, minute % 60);
        // Before any real point, a pad's last price is basePrice, while its other fields come from
        // the first point.
        d.LastPrice = last != null ? last.LastPrice : basePrice;
        d.HighestPrice = from.HighestPrice;
        d.LowestPrice = from.LowestPrice;
        d.PreSettlementPrice = from.PreSettlementPrice;
        d.OpenInterest = from.OpenInterest;
        d.VolumeTotal = from.VolumeTotal;
        d.Turnover = from.Turnover;
        return d;
    }
}
