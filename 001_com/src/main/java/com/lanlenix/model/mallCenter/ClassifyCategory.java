/*
 * Response listing named groups, each with a list of categories; the sample above the group class
 * shows one group holding two entries. Groups are plain public-field objects. Each category is a
 * static bean with private fields, get/set pairs and its own nested list of attribute-type beans.
 * The accessors only read and write their field, with no checks or conversions, so a value read
 * back is exactly the last one set or filled in.
 */
package com.lanlenix.model.mallCenter;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class ClassifyCategory extends BaseEntity {
    public List<DataBean> data;

    /**
     * Non-static inner class, so each group keeps a reference to an enclosing ClassifyCategory,
     * and creating one outside needs outer.new DataBean(). CategoriesBean below is static and
     * needs no such outer object.
     */
    public class DataBean {

        /**
         * name : 现货
         * categories : [{"id":3011,"name":"铝锭","disabled":0,"attr_types":"{}","updated_time":1584325720},{"id":3012,"name":"铝棒","disabled":0,"attr_types":"{}","updated_time":1584325720}]
         */

        public String name;
        public List<CategoriesBean> categories;

    }

    /**
     * Unlike DataBean, this class is static, so instances stand alone. Its fields are private and
     * reached only through the accessors below.
     */
    public static class CategoriesBean {
        /**
         * id : 3011
         * name : 铝锭
         * disabled : 0
         * attr_types : {}
         * updated_time : 1584325720
         */

        private int id;
        private String admin_email;
        private String name;
        private int disabled;
        private int has_brand;
        private int has_region;
        private String trader_phone;
        private String display_mode;
        /**
         * The real_price and up_down_price triples are separate ints with no link among them. A
         * lowest above its heihest, or an interval of zero, is stored as is.
         */
        private int real_price_interval;
        private int real_price_heihest;
        private int real_price_lowest;
        private int up_down_price_interval;
        private int up_down_price_heihest;
        private int up_down_price_lowest;
        private int discuss_max_second;
        private String quote_category;
        private String spot_category;
        private int measure_unit;
        private int price_unit;
        /**
         * Held as int, whose maximum is 2147483647; the sample value 1584325720 fits.
         * CategoriesList.Categories keeps the same key as a long.
         */
        private int updated_time;
        /**
         * Declared Object, so any value fits. Code reading it through getAttrs has to check the
         * runtime type before casting.
         */
        private Object attrs;
        private String goods_type;
        /**
         * A list whose elements are the static nested AttrTypesBean, one per attribute type.
         */
        private List<AttrTypesBean> attr_types;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAdmin_email() {
            return admin_email;
        }

        public void setAdmin_email(String admin_email) {
            this.admin_email = admin_email;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getDisabled() {
            return disabled;
        }

        /**
         * Stores the value unchanged. Nothing here limits it to the 0 shown in the sample or to
         * any other range.
         */
        public void setDisabled(int disabled) {
            this.disabled = disabled;
        }

        public int getHas_brand() {
            return has_brand;
        }

        public void setHas_brand(int has_brand) {
            this.has_brand = has_brand;
        }

        public int getHas_region() {
            return has_region;
        }

        public void setHas_region(int has_region) {
            this.has_region = has_region;
        }

        public String getTrader_phone() {
            return trader_phone;
        }

        public void setTrader_phone(String trader_phone) {
            this.trader_phone = trader_phone;
        }

        public String getDisplay_mode() {
            return display_mode;
        }

        public void setDisplay_mode(String display_mode) {
            this.display_mode = display_mode;
        }

        public int getReal_price_interval() {
            return real_price_interval;
        }

        public void setReal_price_interval(int real_price_interval) {
            this.real_price_interval = real_price_interval;
        }

        public int getReal_price_heihest() {
            return real_price_heihest;
        }

        public void setReal_price_heihest(int real_price_heihest) {
            this.real_price_heihest = real_price_heihest;
        }

        public int getReal_price_lowest() {
            return real_price_lowest;
        }

        public void setReal_price_lowest(int real_price_lowest) {
            this.real_price_lowest = real_price_lowest;
        }

        public int getUp_down_price_interval() {
            return up_down_price_interval;
        }

        public void setUp_down_price_interval(int up_down_price_interval) {
            this.up_down_price_interval = up_down_price_interval;
        }

        public int getUp_down_price_heihest() {
            return up_down_price_heihest;
        }

        public void setUp_down_price_heihest(int up_down_price_heihest) {
            this.up_down_price_heihest = up_down_price_heihest;
        }

        public int getUp_down_price_lowest() {
            return up_down_price_lowest;
        }

        public void setUp_down_price_lowest(int up_down_price_lowest) {
            this.up_down_price_lowest = up_down_price_lowest;
        }

        public int getDiscuss_max_second() {
            return discuss_max_second;
        }

        public void setDiscuss_max_second(int discuss_max_second) {
            this.discuss_max_second = discuss_max_second;
        }

        public String getQuote_category() {
            return quote_category;
        }

        public void setQuote_category(String quote_category) {
            this.quote_category = quote_category;
        }

        public String getSpot_category() {
            return spot_category;
        }

        public void setSpot_category(String spot_category) {
            this.spot_category = spot_category;
        }

        public int getMeasure_unit() {
            return measure_unit;
        }

        public void setMeasure_unit(int measure_unit) {
            this.measure_unit = measure_unit;
        }

        public int getPrice_unit() {
            return price_unit;
        }

        public void setPrice_unit(int price_unit) {
            this.price_unit = price_unit;
        }

        public int getUpdated_time() {
            return updated_time;
        }

        public void setUpdated_time(int updated_time) {
            this.updated_time = updated_time;
        }

        /**
         * Returns the stored reference itself, typed Object, with no conversion.
         */
        public Object getAttrs() {
            return attrs;
        }

        /**
         * Accepts any object, including null, and replaces the previous value.
         */
        public void setAttrs(Object attrs) {
            this.attrs = attrs;
        }

        public String getGoods_type() {
            return goods_type;
        }

        public void setGoods_type(String goods_type) {
            this.goods_type = goods_type;
        }

        /**
         * Returns the stored list itself rather than a copy. Adding or removing entries through
         * the result changes this bean's list.
         */
        public List<AttrTypesBean> getAttr_types() {
            return attr_types;
        }

        /**
         * Keeps the given list reference, so later changes the caller makes to that list are seen
         * here.
         */
        public void setAttr_types(List<AttrTypesBean> attr_types) {
            this.attr_types = attr_types;
        }

        /**
         * Static nested bean for one attribute type. Like its outer class it stands alone and
         * exposes its private fields through plain accessors.
         */
        public static class AttrTypesBean {
            private int id;
            private String admin_email;
            private String name;
            private String type;
            private String type_info;
            /**
             * Held as int like the outer updated_time, so values above 2147483647 cannot be held.
             */
            private int updated_time;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getAdmin_email() {
                return admin_email;
            }

            public void setAdmin_email(String admin_email) {
                this.admin_email = admin_email;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getType_info() {
                return type_info;
            }

            public void setType_info(String type_info) {
                this.type_info = type_info;
            }

            public int getUpdated_time() {
                return updated_time;
            }

            public void setUpdated_time(int updated_time) {
                this.updated_time = updated_time;
            }
        }
    }
}
