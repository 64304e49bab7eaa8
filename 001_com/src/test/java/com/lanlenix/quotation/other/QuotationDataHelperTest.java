/*
 * Tests fillData on the shared QuotationDataHelper, which turns sparse minute points into a line
 * for each minute of a session range and carries the last price into padded minutes. It also tests
 * two PriceColorUtil helpers. Points share one date and a pre-settlement price of 100.
 */
package com.lanlenix.quotation.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_three_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_three_bean.Qd_three_Data;

import org.junit.Test;

import java.util.List;

/** The time line fills every minute of the session; padded minutes carry the last price. */
public class QuotationDataHelperTest {

    /**
     * Qd_three_Data is an inner class, so each point needs an outer Quotation_details_three_bean
     * instance.
     */
    private static Qd_three_Data point(String time, float price) {
        Qd_three_Data d = new Quotation_details_three_bean().new Qd_three_Data();
        d.UpdateTime = "2024-05-06 " + time;
        d.LastPrice = price;
        d.PreSettlementPrice = 100;
        return d;
    }

    @Test
    public void padsMissingMinutesAndStopsAfterTheLastPointOfToday() {
        Qd_three_Data[] data = {point("09:01:00", 101), point("09:03:00", 103)};
        // Session 09:00-09:05 with points at 09:01 and 09:03 on a past day gives 09:00 through
        // 09:04, five minutes. 09:00 is padded with 100 from the pre-settlement price, 09:02 is
        // padded with 101 carried from 09:01, and 09:03 is real.
        List<Qd_three_Data> past = QuotationDataHelper.getInstance().fillData(data, new String[]{"09:00-09:05"}, false);
        assertEquals(5, past.size());
        assertEquals(100f, past.get(0).LastPrice, 0f);
        assertTrue(past.get(0).isAddData);
        assertEquals("2024-05-06 09:02:00", past.get(2).UpdateTime);
        assertEquals(101f, past.get(2).LastPrice, 0f);
        assertFalse(past.get(3).isAddData);
        // basePrice is a static field that fillData sets as a side effect.
        assertEquals(100f, QuotationDataHelper.basePrice, 0f);

        List<Qd_three_Data> today = QuotationDataHelper.getInstance().fillData(data, new String[]{"09:00-09:05"}, true);
        // For today the line stops after the last real point, at 09:03, leaving four entries.
        assertEquals(4, today.size());
    }

    @Test
    public void aPointBeforeTheOpenKeepsTheLaterPointsOnTheLine() {
        Qd_three_Data[] data = {point("08:59:00", 99), point("09:01:00", 101)};
        List<Qd_three_Data> line = QuotationDataHelper.getInstance().fillData(data, new String[]{"09:00-09:05"}, false);
        // The 08:59 point before the open does not displace 09:01, which is still real at index 1,
        // and its 101 is carried on to index 4.
        assertFalse(line.get(1).isAddData);
        assertEquals(101f, line.get(4).LastPrice, 0f);
    }

    @Test
    public void timeIndexIsMinutesOfTheDay() {
        // 9 × 60 + 30 = 570.
        assertEquals(570, PriceColorUtil.parseTimeIndex("09:30"));
        assertEquals("2401", PriceColorUtil.instrumentSuffix("cu2401"));
    }
}
