/*
 * Response for the mall home screen. One data object holds lists of banners, promoted bids,
 * floors, recent orders and brands, each typed by a nested class with display strings and link or
 * picture URLs.
 */
package com.lanlenix.model.mallCenter;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class MallHomeInfo extends BaseEntity {
    public MallHomeData data;

    public class MallHomeData {
        public List<Banner> banners;
        public List<PromotionBid> promotion_bids;
        public List<Floor> floors;
        public List<Order> orders;
        public List<Brand> brand_pavilion;
    }

    public class Banner {
        public long id;
        public String pic_url;
        public String link_url;
        public String name;
    }

    public class PromotionBid {
        public int id;
        public String instrument_id_cn;
        public String product_name;
        public String location;
        public String display_attr;
        public String promotion_pic;
        public String price_unit;
        /**
         * Price and quantity arrive as ready-made display strings, not numbers.
         */
        public String price_str;
        public String quantity_str;
        public int price_type;
        public String goods_type;

    }

    /**
     * Floor is the only static nested class here. The others are inner classes tied to an
     * enclosing MallHomeInfo.
     */
    public static class Floor {
        public int id;
        public String name;
        public String icon_url;
    }

    public class Order {
        public String before_time_str;
        public String price_unit;
        public String trade_price_str;
        public String display_title;
    }

    public class Brand {
        public long id;
        public String name;
        public String link_url;
        public String pic_url;
    }
}
