/*
 * Response describing the mall's category tree. It holds a count of leaf categories, categories
 * grouped into nested lists, and a flat list of leaf category records with their setting flags.
 */
package com.lanlenix.model.mallCenter;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class MallCategoryList extends BaseEntity {
    public DataBean data;

    public static class DataBean {
        /**
         * Stored as received. Nothing here ties it to the size of leaf_category_list.
         */
        public int leaf_category_count;
        /**
         * A list of lists: each inner list holds one group of CategoriesBean. The class fixes
         * neither the number of groups nor their sizes.
         */
        public List<List<CategoriesBean>> categories;
        public List<LeafCategoryListBean> leaf_category_list;

        public static class CategoriesBean {
            public int id;
            public String name;
            public String image;
            public int parent_id;
            public int sort_order;
            public int disabled;
        }

        public static class LeafCategoryListBean {
            public int id;
            public int parent_id;
            public String relation_id;
            public String relation;
            public String spot_category;
            public String trade_number;
            public int has_brand;
            public String image;
            public String name;
            public int disabled;
            public String admin_email;
            public int has_open_close_time;
            public String quantity_unit;
            public int has_region;
            public String quote_category;
            /**
             * Declared Object, so any value fits and its runtime type must be checked before use.
             */
            public Object attr_types;
            public int sort_order;
            public String open_close_time;
            public int has_pic;
            public int need_match_trade;
            public int has_pay_type;
            public int has_invoice_date_type;
            public int has_pound_diff;
            public int has_delivery_type;
            public int has_relate_market;

        }
    }
}
