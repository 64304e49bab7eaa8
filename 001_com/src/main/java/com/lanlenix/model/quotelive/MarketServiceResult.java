/*
 * Describes the market service linked to a topic, with pricing and audit fields.
 */
package com.lanlenix.model.quotelive;

import com.lanlenix.model.BaseEntity;

public class MarketServiceResult extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        public boolean has_service;
        public InfoBean info;

        public static class InfoBean {

            /**
             * id and topic_id are longs but service_id is an int; price and origin_price are
             * Strings, so compare them after parsing.
             */
            public long id;
            public long topic_id;
            public int service_id;
            public String service_name;
            public int price_type;
            public String price;
            public String origin_price;
            public String event_product_intro;
            public String event_thumb;
            public int is_recommend;
            public int deleted;
            public long created_time;
            public long updated_time;
            public String creator;
            public String updater;
        }
    }
}
