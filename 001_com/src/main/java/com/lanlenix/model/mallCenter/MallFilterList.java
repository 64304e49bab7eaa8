/*
 * Response listing filter groups, each with a type id, a name and a list of id/name options. All
 * nested classes are static.
 */
package com.lanlenix.model.mallCenter;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class MallFilterList extends BaseEntity {
    public List<DataBean> data;

    public static class DataBean {
        public int type_id;
        public String type_name;
        public List<ListBean> list;

        public static class ListBean {
            public int id;
            public String name;
        }
    }
}
