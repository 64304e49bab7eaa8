/*
 * Holds three lists of string-to-Integer maps; a missing key returns null, and unboxing that null
 * into an int throws NullPointerException.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;

import java.util.List;
import java.util.Map;

public class VisitorChartResult extends BaseEntity {

    public DataBean data;

    public static class DataBean {
        public List<Map<String, Integer>> card;
        public List<Map<String, Integer>> look;
        public List<Map<String, Integer>> post;
    }
}
