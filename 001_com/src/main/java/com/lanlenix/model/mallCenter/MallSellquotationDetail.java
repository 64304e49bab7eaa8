/*
 * Response entity whose data holds the full record of one sell quotation: trade terms, product and
 * category, location and warehouse details, shop contacts, and lists of attributes and pricing
 * requests. Each nested bean here implements Serializable. A DataBean can therefore be passed
 * through Java serialization as long as the untyped pricings list holds serializable elements. The
 * classes only store values and compute nothing.
 */
package com.lanlenix.model.mallCenter;

import com.lanlenix.model.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Use to define the DATA variable of this class.
 *
 */
public class MallSellquotationDetail extends BaseEntity {

    /**
     * Stays null until something assigns it, so readers must check it before reaching into the
     * quotation fields.
     */
    public DataBean data;

    /**
     * Declared static, so it needs no enclosing instance and carries no hidden outer reference
     * into serialization.
     */
    public static class DataBean implements Serializable {

        public int id;
        public String quote_category;
        public int company_id;
        public String trader_phone;
        public String cause;
        public int status;
        public String delivery_date;
        public String delivery_date_custom;
        public String valid_period;
        public String display_mode;
        public int user_id;
        public int read_num;
        public String head;
        /**
         * Price and the two quantities are doubles, so an amount such as 2.5 keeps its fraction;
         * id and flag fields are int.
         */
        public double price;
        public double quantity;
        public double min_order_quantity;
        public int pay_type;
        public int public_type;
        public int trade_num_total;
        public int trade_num_web;
        public String content;
        public String trade_number;
        public int create_type;
        public int need_match_trade;
        public String goods_type;
        public String spot_product;
        public int settlement_type;
        public String trade_mode;
        public int discuss_max_second;
        public String price_unit;
        public String product_name;
        public String measure_unit;
        public int floor_id;
        public int price_type;
        public String price_type_v3;
        public double deposit_ratio;
        public int delivery_type;
        public int location_id;
        public int region_id;
        public String region_name;
        public String seller_phone;
        /**
         * The element type is unspecified, and every element must itself be serializable, or
         * serializing the DataBean fails.
         */
        public List<?> pricings;
        public List<AttrsBean> attrs;
        /**
         * One entry per pricing request, each with its own price, quantity, status and buyer ids.
         */
        public List<PricingAppliesBean> pricing_applies;
        public String device_type;
        public int invoice_date_type;
        /**
         * updated_time and invalid_time are int, capped at 2147483647, whereas created_time below
         * is a long.
         */
        public int updated_time;
        public int invalid_time;
        public int mobile_secure_buy_switch;
        public String transaction_expense;
        public int display_type;
        public String display_title;
        public int brand_id;
        public String brand_name;
        public String display_attr;
        public String shop_contact_person;
        public String m_site_bid_detail_url;
        public int promotion;
        public String pic_set;
        public int has_pic;
        public double trade_price;
        public double quote_price;
        public int category_id;
        public String category_name;
        public String instrument_id;
        public String instrument_id_cn;
        public int location_region_id;
        public String location_region_name;
        public String location_name;
        public int pound_diff;
        public String shop_contact_phone;
        public int product_id;
        public long created_time;
        /**
         * product_attrs and other_attrs share ProductAttrsBean while attrs uses AttrsBean, so the
         * two attribute lists are distinct types despite identical fields.
         */
        public List<ProductAttrsBean> product_attrs;
        public List<ProductAttrsBean> other_attrs;
        public String price_str;
        public int verified;
        public int pricing_apply_count;
        public int secure_buy;
        public int shop_opened;
        public String shop_products_str;
        public int shop_level;
        public String warehouse_number;
        /**
         * Warehouse weights and quantity are int, so fractional amounts cannot be held, unlike the
         * double quantity above.
         */
        public int warehouse_gross_weight;
        public int warehouse_net_weight;
        public String warehouse_receipt_num;
        public int warehouse_quantity;
        public String warehouse_quantity_unit;
        public String warehouse_abbr;
        public String warehouse_weight_unit;
        public String warehouse_company_name;
        public String warehouse_product_attr;
        public String warehouse_product_name;
        public int safe_pay;

        /**
         * Its fields match ProductAttrsBean one for one; keeping the two alike requires editing
         * both classes.
         */
        public static class AttrsBean implements Serializable{

            public int id;
            public String name;
            public String type_info;
            public String mark_word;
            public String type;
            public String type_unit;
            public int AttrTag;
            public String value;
        }

        public static class ProductAttrsBean implements Serializable{

            public int id;
            public String name;
            public String type_info;
            public String mark_word;
            public String type;
            public String type_unit;
            public int AttrTag;
            public String value;
        }

        /**
         * In each pricing request the time fields and quantity are int, though the quotation's own
         * quantity is a double.
         */
        public static class PricingAppliesBean implements Serializable{

            public int id;
            public double price;
            public int quantity;
            public int order_id;
            public int created_time;
            public int now_time;
            public int invalid_time;
            public String device_type;
            public int status;
            public int valid_status;
            public String buyer_company_head;
            public int buyer_company_id;
            public int buyer_user_id;
        }
    }
}
