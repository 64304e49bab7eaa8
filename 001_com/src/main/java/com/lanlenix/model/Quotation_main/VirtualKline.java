/*
 * Reply model for virtual kline bars, where each DataBean formats its own epoch-millisecond time
 * for display.
 */
package com.lanlenix.model.Quotation_main;

import com.lanlenix.model.BaseEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Virtual kline reply.
 */
public class VirtualKline extends BaseEntity {

    public List<DataBean> data;

    /** One bar: prices and volume, and its time (epoch milliseconds). */
    public static class DataBean {
        public float open_price;
        public float close_price;
        public float highest_price;
        public float lowest_price;
        public float volume;
        public long time;

        /**
         * Builds a new formatter on each call and uses the device's default time zone, so one bar
         * can show a different date on devices in other zones.
         */
        public String getDate() {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
        }

        /**
         * 24-hour hours and minutes, e.g. 14:05, with seconds dropped.
         */
        public String getTime() {
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
        }
    }
}
