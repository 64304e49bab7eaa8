/*
 * Carries the futures activities reply. data and its list are created at construction, so on a
 * fresh instance getData().getList() returns an empty list, not null.
 */
package com.lanlenix.model.futures;

import com.lanlenix.model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * FuturesActivitiesResult reply: the futures companies' trading activities.
 */
public class FuturesActivitiesResult extends BaseEntity {
    private Data data = new Data();

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<FuturesActivitiesInfo> list = new ArrayList<>();

        public List<FuturesActivitiesInfo> getList() {
            return list;
        }
    }
}
