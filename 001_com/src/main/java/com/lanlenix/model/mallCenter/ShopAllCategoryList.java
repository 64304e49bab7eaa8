/*
 * Holds the category tree used when publishing an inquiry: data lists type groups, each with a
 * type_id, type_name and a list of id/name entries. The nested classes are static, so they can be
 * created without an outer instance.
 */
package com.lanlenix.model.mallCenter;

import com.lanlenix.model.BaseEntity;

import java.util.List;

/**
 * 发布询价品种实体类
 */

public class ShopAllCategoryList extends BaseEntity {

    public List<DataBean> data;

    public static class DataBean {
        /**
         * type_id : 1
         * type_name : 有色金属
         * list : [{"id":"1","name":"电解铜"},{"id":"2","name":"铜杆"}]
         */

        public int type_id;
        public String type_name;
        public List<ListBean> list;

        public static class ListBean {
            /**
             * id : 1
             * name : 电解铜
             */

            public int id;
            public String name;
        }
    }

}
