/*
 * Turns indicator arrays into chart Entry lists and decides whether two tick times belong to the
 * same bar. The entry builders take arrays laid out as TechnicalIndicators writes them, with
 * unfilled warm-up slots as zeros at the end. They cut each array to the bean list's length and
 * move those zeros to the front, so each computed value lands on its bar's x. isSameSession
 * compares fixed-width "HH:mm:ss" strings by period, then forces a merge at set closing times for
 * classIDs chosen by containsAny.
 */
package market.signal;

import com.github.mikephil.charting.data.Entry;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_four_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_three_bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds chart entries from value arrays.
 *
 * <p>The zero values at the end of an array are placed first, from x = 0, and the remaining
 * values follow in their original order. Only as many values as the list holds are used.
 */
public class ChartEntries {

    /**
     * Matches by substring, not equality, so "cu" hits any symbol containing it. An empty
     * candidate array gives false, and a null symbol throws.
     */
    public static boolean containsAny(String symbol, String[] candidates) {
        boolean match = false;
        for (String candidate : candidates) {
            if (symbol.contains(candidate)) match = true;
        }
        return match;
    }

    /**
     * Builds two value series at once, each with its own count of leading zero entries.
     */
    public static List<List<Entry>> buildEntryPairs(double[] leading, double[] current,
                                                    ArrayList<Quotation_details_four_bean.Quotation_details_four_beanData> list) {
        // A null input yields an empty outer list, not two empty series.
        if (leading == null || current == null || list == null) return new ArrayList<>();

        List<Entry> leadingEntries = new ArrayList<>();
        List<Entry> currentEntries = new ArrayList<>();

        int leadingCount = 0;
        int size = leading.length;
        // The same size is used to read current, so current must be at least that long.
        if (size > list.size()) size = list.size();

        // Counting stops at the first nonzero value from the end. Padding entries carry false as
        // their data object, while real points are built without data.
        for (int i = size - 1; i > -1; i--) {          // 填充0->第一组数的x轴占位符，也就是第一组数据
            if (leading[i] != 0) break;
            leadingEntries.add(new Entry(leadingCount, (float) leading[i], false));
            leadingCount++;
        }

        // For leading = [3, 4, 0, 0] and a list of size 4, the zero loop adds x 0 and 1, then this
        // loop adds (2, 3) and (3, 4).
        for (int i = 0; i < size - leadingCount; i++) {
            leadingEntries.add(new Entry(leadingCount + i, (float) leading[i]));
        }


        // Counted separately, so the two series can have different padding widths while both still
        // span x 0..size-1.
        int currentCount = 0;                     // 填充0->第二组数的x轴占位符，也就是数据0在最前面
        for (int i = size - 1; i > -1; i--) {
            if (current[i] != 0) break;
            currentEntries.add(new Entry(currentCount, (float) current[i], false));
            currentCount++;
        }

        for (int i = 0; i < size - currentCount; i++) {
            currentEntries.add(new Entry(currentCount + i, (float) current[i]));
        }

        //返回两组数据
        List<List<Entry>> lines = new ArrayList<>();
        lines.add(leadingEntries);
        lines.add(currentEntries);
        return lines;
    }


    public static List<Entry> buildEntries(double[] values, ArrayList<Quotation_details_four_bean.Quotation_details_four_beanData> list) {
        List<Entry> valueEntries = new ArrayList<>();
        if (values == null || list == null) return valueEntries;

        int valueCount = 0;
        int size = values.length;
        // Truncation happens before the zero scan, so zeros past list.size() are ignored. An
        // all-zero prefix produces only padding entries.
        if (size > list.size()) size = list.size();

        // trailing zero values go first
        for (int i = size - 1; i > -1; i--) {
            if (values[i] != 0) break;
            valueEntries.add(new Entry(valueCount, (float) values[i], false));
            valueCount++;
        }

        for (int i = 0; i < size - valueCount; i++) {
            valueEntries.add(new Entry(valueCount + i, (float) values[i]));
        }
        return valueEntries;
    }

    /**
     * Same steps as buildEntries; only the list's size is read.
     */
    public static List<Entry> buildThreeEntries(double[] values, ArrayList<Quotation_details_three_bean.Qd_three_Data> list) {
        List<Entry> valueEntries = new ArrayList<>();
        if (values == null || list == null) return valueEntries;

        int valueCount = 0;
        int size = values.length;
        if (size > list.size()) size = list.size();

        // trailing zero values go first
        for (int i = size - 1; i > -1; i--) {
            if (values[i] != 0) break;
            valueEntries.add(new Entry(valueCount, (float) values[i], false));
            valueCount++;
        }

        for (int i = 0; i < size - valueCount; i++) {
            valueEntries.add(new Entry(valueCount + i, (float) values[i]));
        }
        return valueEntries;
    }


    /**
     * Whether two 8-character times fall into the same bar of the given period; some
     * session-closing times always count as the same bar.
     */
    public static boolean isSameSession(String classID, String rang, String previous, String current) {
        if (previous == null || current == null) return false;
        if (previous.length() != 8 || current.length() != 8) return false;
        boolean result = false;
        try {
            // A null rang throws inside the try and ends as false. An unrecognized rang leaves
            // result false, but the closing-time overrides below still apply.
            switch (rang) {
                case "1min":
                    // endsWith on two five-character prefixes amounts to equality of hour and
                    // minute, so "09:31:10" and "09:31:55" match.
                    result = previous.substring(0, 5).endsWith(current.substring(0, 5));
                    break;

                case "5min":
                case "15min":
                case "30min":
                    // Hours must match first; minutes come from the middle field. For 5min,
                    // minutes 07 and 09 give 7/5 = 1 and 9/5 = 1, so they are the same bar; 09 and
                    // 10 give 1 and 2.
                    if (previous.substring(0, 2).equals(current.substring(0, 2))) {
                        int i = Integer.parseInt(previous.split(":")[1]);
                        int j = Integer.parseInt(current.split(":")[1]);
                        if (rang.equals("5min")) {
                            if (i / 5 == j / 5) {
                                result = true;
                            }
                        }else if (rang.equals("15min")){
                            if (i / 15 == j / 15) {
                                result = true;
                            }
                        }else{
                            // 30min splits the hour into halves instead of dividing.
                            if ((i < 30 && j < 30) || (i >= 30 && j >= 30)) {
                                result = true;
                            }
                        }
                    }
                    break;

                case "1hour":
                    result = previous.substring(0, 2).endsWith(current.substring(0, 2));
                    break;
            }

            // Branches test only current and run in order, so the first matching time decides. A
            // classID excluded at 11:30 falls through to branches that cannot match and keeps the
            // period result. Exclusion is by substring, so an ID that merely contains a listed
            // code is excluded.
            if (current.startsWith("11:30") && !containsAny(classID, new String[]{"LME_AH", "LME_CA", "LME_CO", "LME_MO", "LME_NI", "LME_PB", "LME_SN", "LME_ZS", "BTC", "ETH", "LTC", "XRP"})) {
                result = true;
            } else if (current.startsWith("15:00") && !containsAny(classID, new String[]{"LME_AH", "LME_CA", "LME_CO", "LME_MO", "LME_NI", "LME_PB", "LME_SN", "LME_ZS", "BTC", "ETH", "LTC", "XRP"})) {
                result = true;
            } else if (current.startsWith("10:15") && !containsAny(classID, new String[]{"LME_AH", "LME_CA", "LME_CO", "LME_MO", "LME_NI", "LME_PB", "LME_SN", "LME_ZS", "BTC", "ETH", "IF", "IC", "IH", "TF", "Ag(T+D)", "Au(T+D)", "LTC", "XRP"})) {
                result = true;
            } else if (current.startsWith("23:00") && containsAny(classID, new String[]{"ru", "rb", "hc", "bu"})) {
                result = true;
            } else if (current.startsWith("01:00") && containsAny(classID, new String[]{"cu", "al", "zn", "pb", "sn", "ni"})) {
                result = true;
            } else if (current.startsWith("02:30") && containsAny(classID, new String[]{"au", "ag"})) {
                result = true;
            } else if (current.startsWith("03:00") && containsAny(classID, new String[]{"LME_AH", "LME_CA", "LME_CO", "LME_MO", "LME_NI", "LME_PB", "LME_SN", "LME_ZS"})) {
                result = true;
            }

        } catch (Exception e) {
        }
        // An exception such as a non-numeric minute field skips the overrides and returns false.
        return result;
    }
}
