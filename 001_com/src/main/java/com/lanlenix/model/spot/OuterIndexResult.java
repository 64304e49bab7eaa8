/*
 * Holds a parsed list of index entries, each with product, value, change figures and renewal date
 * and time strings. Each entry can give a month-day form of its renewal date for display.
 */
package com.lanlenix.model.spot;

import com.lanlenix.model.BaseEntity;

import java.util.List;

import datetime.DateUtils;
import com.lanlenix.utils.StringUtils;

public class OuterIndexResult extends BaseEntity {

    public List<DataBean> data;

    public static class DataBean {
        public long ProductID;
        public String RenewTime;
        public String ProductName;
        public double SmmIndex;
        public String RenewDate;
        public double Change;
        public double ChangeRate;

        private String shortDate;
        /**
         * Reformats a yyyy-MM-dd RenewDate into MM-dd, keeping the year out of the shown text.
         */
        public String getShortDate() {
            if (shortDate == null) {
                String date = "";
                // An empty or null RenewDate skips parsing and gives an empty string.
                if (StringUtils.isNotEmpty(RenewDate)) {
                    try {
                        date = DateUtils.formatDate("MM-dd", DateUtils.parseDateWithPattern("yyyy-MM-dd", RenewDate));
                    } catch (Exception e) {
                    }
                }
                // The empty string from a failed parse is cached too, so parsing is not retried on
                // later calls.
                shortDate = date;
            }
            return shortDate;
        }
    }
}
