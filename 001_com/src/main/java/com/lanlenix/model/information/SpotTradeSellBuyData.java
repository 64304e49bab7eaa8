/*
 * Response model extending BaseEntity for buy and sell listings: data holds a total and a list of
 * entries with product, quantity, location, spec, counts and free-text fields. Values are kept as
 * received; nothing here parses, checks or normalises them.
 */
package com.lanlenix.model.information;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class SpotTradeSellBuyData extends BaseEntity {

    /**
     * data : {"total":20,"list":[{"id":21015,"product_id":"shgb","variety":1,"supply_and_demand":"buy","area":"湖南","grade":"未知","quantity":1,"spec":"4","warehouse":"","date_time":"2014-07-22","original_text":"大量求购4号铜","unit":"吨","buy_count":0,"sell_count":0,"nick_name":"匿名","brand_mark":"未知","marks":"【标达】【保温】 【锁标】","notes":""}]}
     */

    public DataBean data;
    public static class DataBean {
        /**
         * total : 20
         * list : [{"id":21015,"product_id":"shgb","variety":1,"supply_and_demand":"buy","area":"湖南","grade":"未知","quantity":1,"spec":"4","warehouse":"","date_time":"2014-07-22","original_text":"大量求购4号铜","unit":"吨","buy_count":0,"sell_count":0,"nick_name":"匿名","brand_mark":"未知","marks":"【标达】【保温】 【锁标】","notes":""}]
         */

        public int total;
        /**
         * total is a separate number from the list: in the sample it is 20 while list holds one
         * entry, so list.size() cannot stand in for it.
         */
        public List<ListBean> list;

        public static class ListBean {
            /**
             * id : 21015
             * product_id : shgb
             * variety : 1
             * supply_and_demand : buy
             * area : 湖南
             * grade : 未知
             * quantity : 1
             * spec : 4
             * warehouse :
             * date_time : 2014-07-22
             * original_text : 大量求购4号铜
             * unit : 吨
             * buy_count : 0
             * sell_count : 0
             * nick_name : 匿名
             * brand_mark : 未知
             * marks : 【标达】【保温】 【锁标】
             * notes :
             */

            public int id;
            public String product_id;
            public int variety;
            /**
             * A plain string such as "buy" in the sample; no enum or check limits its values.
             */
            public String supply_and_demand;
            public String area;
            public String grade;
            /**
             * A float, so both the sample's whole number 1 and fractional quantities fit.
             */
            public float quantity;
            public String spec;
            public String warehouse;
            /**
             * Kept as text and not parsed into a date type.
             */
            public String date_time;
            public String original_text;
            public String unit;
            public int buy_count;
            public int sell_count;
            /**
             * contact is absent from the sample, so it stays null unless the payload sets it.
             */
            public String contact;
            public String nick_name;
            public String brand_mark;
            public String marks;
            public String notes;
        }
    }
}
