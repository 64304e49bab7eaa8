package com.lanlenix.model.Quotation_main.Quotation_details;

import com.lanlenix.model.BaseEntity;

/**
 * Carries a single summary object rather than a list: highest and lowest prices with their dates,
 * weekly extremes with dates, week and month averages, Amolitude, QOQ, YoY and a renew date, all
 * as floats.
 */
public class Quotation_details_one_top_bean extends BaseEntity {

    public data Data;

    public class data {
        public long ProductID;
        public float Highest;
        public String HighestDate;
        public float Lowest;
        public String LowestDate;
        public float WeekHighest;
        public String WeekHighestDate;
        public float WeekLowest;
        public String WeekLowestDate;
        public float Amolitude;
        public float ThisWeekAverage;
        public float LastWeekAverage;
        public float QOQ;
        public float ThisMonthAverage;
        public float LastMonthAverage;
        public float MonthVchange;
        public float YoY;
        public String RenewDate;
    }
}
