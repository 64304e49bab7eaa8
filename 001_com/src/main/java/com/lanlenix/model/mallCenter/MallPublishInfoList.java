/*
 * Response describing the inputs for a publish form. It carries a product picture, settings, and
 * two lists of field definitions sharing one bean type. It also holds delivery options with
 * locations, and trade rules that include a list of quantity units.
 */
package com.lanlenix.model.mallCenter;

import com.lanlenix.model.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class MallPublishInfoList extends BaseEntity {

    public DataBean data;

    public static class DataBean {
        public String product_pic;
        public SettingBean setting;
        public List<OtherInfoBean> other_info;
        /**
         * Reuses OtherInfoBean, so product_info and other_info have the same field shape.
         */
        public List<OtherInfoBean> product_info;
        public DeliveryInfoBean delivery_info;
        public TradeInfoBean trade_info;

        public static class SettingBean {
            public int has_relate_market;
            public String market_category_list;
            public String market_category;
            public int has_pic;

        }

        /**
         * Serializable, like TradeInfoBean and its unit list. The setting and delivery beans are
         * not.
         */
        public static class OtherInfoBean implements Serializable {
            public int id;
            public String type;
            public String name;
            public String mark_word;
            public String type_unit;
            public String type_info;
        }

        public static class TradeInfoBean implements Serializable {
            public String trade_number;
            public int has_secure_buy;
            public String quote_category;
            public String quote_category_list;
            public String open_time;
            public int has_open_close_time;
            public String close_time;
            /**
             * quantity_unit_bit and price_type_bit are plain ints. Nothing here decodes them.
             */
            public int quantity_unit_bit;
            public int price_type_bit;
            public int need_match_trade;

            /**
             * 计量单位列表，单位是用来展示使用的
             */
            public List<QuantityUnitListBean> quantity_unit_list;

            public static class QuantityUnitListBean implements Serializable {
                /**
                 * unit_bit_key : 1
                 * unit_bit_value : 公吨
                 */
                public int unit_bit_key;
                /**
                 * Each unit pairs an int key with its display text. Both are kept as received.
                 */
                public String unit_bit_value;
            }
        }

        public static class DeliveryInfoBean {
            public int has_delivery_date;
            public int has_delivery_type;

            public String custom_delivery_date;
            public int delivery_date;
            public int delivery_type;
            public List<LocationInfoBean> location_info;

            public static class LocationInfoBean {
                public String location_region_name;
                /**
                 * location_list is a single string, not a list type, and it is not split here.
                 */
                public String location_list;
            }
        }
    }
}
