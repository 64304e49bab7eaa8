/*
 * Response listing apps by id and name; each App is Serializable, so it can be passed on its own.
 */
package com.lanlenix.model.order.event;

import com.lanlenix.model.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class AppListResult extends BaseEntity {

    public DataBean data;

    public static class DataBean {
        public List<App> list;

        public static class App implements Serializable {
            public String id;
            public String name;
        }
    }
}
