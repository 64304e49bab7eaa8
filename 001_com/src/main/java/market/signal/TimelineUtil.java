/*
 * Turns the sparse per-minute quote points of a trading day into a minute-by-minute timeline
 * across the trading time ranges. buildFullTimeline walks each "HH:mm-HH:mm" range with a minute
 * cursor while taking points from the head of a work list. Gaps before a point are padded with
 * copies of the last timeline entry, or at the very start with a seed from createPaddingData. A
 * point that does not fit the current range is pushed back for later ranges. toMinutes and
 * formatTime convert between "HH:mm" text and minutes of the day, and padded rows carry isAddData.
 */
package market.signal;

import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_three_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_three_bean.Qd_three_Data;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_three_bean.Qd_three_DataAll;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TimelineUtil {

    /**
     * 按交易时段逐分钟补齐分时数据，缺失的分钟用前一条数据填充
     */
    public static List<Qd_three_Data> buildFullTimeline(Qd_three_DataAll dataAll) {

        // Null or empty data yields an empty list, not null.
        List<Qd_three_Data> timeline = new ArrayList<>();

        if (null == dataAll.data || 0 == dataAll.data.length) {
            return timeline;
        }

        String time_first = dataAll.data[0].UpdateTime;
        String time_first_format = time_first.substring(time_first.length() - 8, dataAll.data[0].UpdateTime.length() - 3);
        int time_first_cmp = toMinutes(time_first_format);

        // A mutable copy, so points can be removed and pushed back without touching dataAll.data.
        List<Qd_three_Data> list = new ArrayList<>(Arrays.asList(dataAll.data));

        // With more than one range string, each non-empty string is walked in turn and the last
        // end is kept for the check after the loop. Otherwise only the first string is used.
        if (dataAll.trading_time_range.length > 1) {
            int end = 0;
            for (String ranges : dataAll.trading_time_range) {
                if (!ranges.equals("")) {
                    // One string may hold several comma-separated ranges. Pieces without a "-" are
                    // skipped.
                    String[] rangeList = ranges.split(",");
                    for (String range : rangeList) {
                        String[] time_range = range.split("-");
                        if (time_range.length < 2) {
                            continue;
                        }
                        int begin = toMinutes(time_range[0]);
                        end = toMinutes(time_range[1]);
                        // begin is the minute cursor, and ++begin in the loop condition advances
                        // it one minute per pass. The loop stops once the cursor passes end or the
                        // list empties, so minutes after the last point are not padded.
                        do {
                            if (list.isEmpty()) {
                                break;
                            }
                            Qd_three_Data data = list.remove(0);
                            String time_str = data.UpdateTime;
                            // Takes "HH:mm" from an UpdateTime ending in "HH:mm:ss", for example
                            // "... 09:31:00" gives "09:31".
                            String timeNew = time_str.substring(time_str.length() - 8, data.UpdateTime.length() - 3);
                            int d_time = toMinutes(timeNew);
                            Qd_three_Data ada;
                            // Only the very first padding uses the seed. Later gaps repeat the
                            // latest entry, padded or real.
                            if (timeline.size() == 0) {
                                ada = createPaddingData(dataAll, begin);
                            } else {
                                ada = timeline.get(timeline.size() - 1);
                            }
                            // Each point takes one of three paths. If it lies in the range,
                            // minutes from the cursor to d_time-1 are padded, the point is
                            // appended, and the cursor moves to d_time+1. If it is behind the
                            // cursor, the point is dropped and begin-- cancels the loop's ++begin
                            // so the cursor stays put. Otherwise (after end, or before this range
                            // yet inside some range) the rest up to end-1 is padded and the point
                            // is returned. Example: for range 09:00-09:05 with points 09:00 and
                            // 09:03, the result is 09:00, two copies for 09:01 and 09:02, then
                            // 09:03.
                            if (d_time >= begin && d_time <= end) {
                                if (d_time > end) {
                                    for (; begin < end; begin++) {
                                        timeline.add(createPaddingCopy(dataAll, ada, begin));
                                    }
                                    list.add(0, data);
                                    break;
                                }
                                for (; begin < d_time; begin++) {
                                    timeline.add(createPaddingCopy(dataAll, ada, begin));
                                }
                                timeline.add(data);
                            } else if (d_time < begin && (d_time >= toMinutes(time_range[0]) || !inAnyRange(dataAll.trading_time_range, d_time))) {
                                // A point whose minute is already passed, or outside every range, is dropped.
                                begin--;
                            } else {
                                for (; begin < end; begin++) {
                                    timeline.add(createPaddingCopy(dataAll, ada, begin));
                                }
                                // Put back at the head so the next range considers it first.
                                list.add(0, data);
                                break;
                            }
                        } while (++begin <= end);
                    }
                }
            }
            // 最后时段结束于24:00且第二个时段从00:00开始时，去掉最后一条
            if (end == 24 * 60 && dataAll.trading_time_range[1].startsWith("00:00")) {
                timeline.remove(timeline.size() - 1);
            }
        } else {
            // A single range string: the same cursor walk as above, over each of its
            // comma-separated ranges.
            String ranges = dataAll.trading_time_range[0];
            String[] rangeList = ranges.split(",");
            for (String range : rangeList) {
                String[] time_range = range.split("-");
                if (time_range.length < 2) {
                    continue;
                }
                int begin = toMinutes(time_range[0]);
                int end = toMinutes(time_range[1]);
                do {
                    if (list.isEmpty()) {
                        break;
                    }
                    Qd_three_Data data = list.remove(0);
                    String time_str = data.UpdateTime;
                    String timeNew = time_str.substring(time_str.length() - 8, data.UpdateTime.length() - 3);
                    int d_time = toMinutes(timeNew);
                    Qd_three_Data ada;
                    if (timeline.size() == 0) {
                        ada = createPaddingData(dataAll, begin);
                    } else {
                        ada = timeline.get(timeline.size() - 1);
                    }
                    if (d_time >= begin && d_time <= end) {
                        if (d_time > end) {
                            for (; begin < end; begin++) {
                                timeline.add(createPaddingCopy(dataAll, ada, begin));
                            }
                            list.add(0, data);
                            break;
                        }
                        for (; begin < d_time; begin++) {
                            timeline.add(createPaddingCopy(dataAll, ada, begin));
                        }
                        timeline.add(data);
                    } else if (d_time < begin && (d_time >= toMinutes(time_range[0]) || !inAnyRange(dataAll.trading_time_range, d_time))) {
                        // A point whose minute is already passed, or outside every range, is dropped.
                        begin--;
                    } else {
                        for (; begin < end; begin++) {
                            timeline.add(createPaddingCopy(dataAll, ada, begin));
                        }
                        list.add(0, data);
                        break;
                    }
                } while (++begin <= end);
            }
        }
        return timeline;
    }

    /**
     * "10:15" gives 615, and "24:00" gives 1440. Integer.parseInt throws NumberFormatException on
     * non-numeric parts.
     */
    public static int toMinutes(String time_format) {
        String[] times = time_format.split(":");
        int hour = Integer.parseInt(times[0]) * 60;
        return hour + Integer.parseInt(times[1]);
    }

    /** Whether time (minutes of the day) lies in one of the trading ranges ("09:00-10:15,10:30-11:30", ...). */
    public static boolean inAnyRange(String[] tradingTimeRange, int time) {
        for (String ranges : tradingTimeRange) {
            for (String range : ranges.split(",")) {
                String[] time_range = range.split("-");
                // Both range ends count as inside.
                if (time_range.length >= 2 && time >= toMinutes(time_range[0]) && time <= toMinutes(time_range[1])) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isNyjc(String instrument_id) {
        if (instrument_id.contains("NYJC"))
            return true;
        return false;
    }

    /**
     * The seed for the first padded minute. Its price is pre_settlement_price, except NYJC
     * instruments, which take the first point's LastPrice. dataAll.data must be non-empty.
     */
    public static Qd_three_Data createPaddingData(Qd_three_DataAll dataAll, int time) {
        Qd_three_Data mCreateData = (new Quotation_details_three_bean()).new Qd_three_Data();
        mCreateData.isAddData = true;
        String ts = dataAll.tradingday + " ";
        // Built in the same "tradingday HH:mm:ss" shape as real points.
        mCreateData.UpdateTime = formatTime(ts, time);
        mCreateData.OpenInterest = dataAll.data[0].OpenInterest;
        mCreateData.PreSettlementPrice = dataAll.pre_settlement_price;
        if (isNyjc(dataAll.data[0].InstrumentId)) {
            mCreateData.LastPrice = dataAll.data[0].LastPrice;
        } else {
            mCreateData.LastPrice = dataAll.pre_settlement_price;
        }
        return mCreateData;
    }

    /**
     * For prefix p, 545 gives p + "09:05:00" and 1440 gives p + "24:00:00". Hour and minute are
     * zero-padded to two digits.
     */
    public static String formatTime(String prefix, int time) {
        StringBuilder stringBuilder = new StringBuilder();
        int hour = time / 60;
        int min = time % 60;
        stringBuilder.append(prefix);
        if (hour < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(hour);
        stringBuilder.append(":");
        if (min < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(min).append(":00");
        return stringBuilder.toString();
    }

    /**
     * Repeats lastData's prices, volumes, open interest and instrument for a gap minute. Only the
     * time and PreSettlementPrice come from dataAll, and isAddData marks the row as padding.
     */
    public static Qd_three_Data createPaddingCopy(Qd_three_DataAll dataAll, Qd_three_Data lastData, int time) {
        Qd_three_Data mCreateData = (new Quotation_details_three_bean()).new Qd_three_Data();
        mCreateData.isAddData = true;
        mCreateData.HighestPrice = lastData.HighestPrice;
        mCreateData.LowestPrice = lastData.LowestPrice;
        mCreateData.Turnover = lastData.Turnover;
        mCreateData.VolumeTotal = lastData.VolumeTotal;
        mCreateData.Volume = lastData.Volume;
        mCreateData.InstrumentId = lastData.InstrumentId;
        mCreateData.UpdateTime = formatTime(dataAll.tradingday + " ", time);
        mCreateData.OpenInterest = lastData.OpenInterest;
        mCreateData.PreSettlementPrice = dataAll.pre_settlement_price;
        mCreateData.LastPrice = lastData.LastPrice;
        return mCreateData;
    }
}
