package com.lanlenix.model.Quotation_main.Quotation_details;

import com.lanlenix.model.BaseEntity;

import com.lanlenix.model.Quotation_main.SimpleGridData;

import java.util.ArrayList;

/**
 * Quote detail reply: the day's time-line points of one instrument.
 */
public class Quotation_details_three_bean extends BaseEntity {
    public Qd_three_DataAll data;

    public class Qd_three_DataAll {
        public String tradingday;
        public float pre_settlement_price;
        public String[] trading_time_range;
        public String[] trading_time;
        public ArrayList<SimpleGridData> scales;
        public String degrees;
        public int trade_unit;
        public int avg_div;
        public int day_type;
        public Qd_three_Data[] data;
    }

    /** One minute of the time line; isAddData marks a point padded in by the app. */
    public class Qd_three_Data {
        public String InstrumentId;
        public String ProductID;
        public String UpdateTime;
        public float LastPrice;
        public float HighestPrice;
        public float LowestPrice;
        public float PreSettlementPrice;
        public float OpenInterest;
        public float Volume;
        public float VolumeTotal;
        public double Turnover;
        public boolean isAddData;
    }
}
