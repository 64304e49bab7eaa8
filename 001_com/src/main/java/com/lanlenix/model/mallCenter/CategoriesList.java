/*
 * Response holding a list of categories. Each carries display, price-band and unit settings, plus
 * attribute lists typed by the two inner classes below.
 */
package com.lanlenix.model.mallCenter;

import com.lanlenix.model.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class CategoriesList extends BaseEntity {

    public List<Categories> data;

    /**
     * Static and Serializable, so a Categories can be created and written out without an enclosing
     * CategoriesList.
     */
    public static class Categories implements Serializable{

        public int discuss_max_second;
        public String display_mode;
        public int has_brand;
        public int has_region;
        public int id;
        public int measure_unit;
        public String name;
        public int price_unit;
        /**
         * The real_price and up_down_price groups each hold a lowest, a heihest and an interval as
         * plain ints. Nothing here checks their order or rejects an interval of zero.
         */
        public int real_price_heihest;
        public int real_price_interval;
        public int real_price_lowest;
        public String quote_category;
        public String spot_category;
        public String goods_type;
        public String trader_phone;
        public int up_down_price_heihest;
        public int up_down_price_interval;
        public int up_down_price_lowest;
        /**
         * Held as long here, whereas the similar bean in ClassifyCategory stores updated_time as
         * int.
         */
        public long updated_time;

        /**
         * 企业分类相关
         */
        public int classify_id;
        public String classify_name;
        public int classify_size;

        public List<Attrs> attrs;
        public List<AttrType> attr_types;

    }

    public class AttrType implements Serializable{
        public int id;
        public String admin_email;
        public String name;
        public String type;
        public String type_info;
        public Long updated_time;
    }

    public class Attrs implements Serializable{
        public int id;
        public String name;
        public String type;
        public String type_info;
        public String value;
    }
}
