/*
 * Event service detail response. DataBean holds the event's coupon name, id, start and end times,
 * its draw and event flags, and a ServiceInfoBean with the product's pricing, description and
 * benefit flag.
 */
package com.lanlenix.model.order.event;

import com.lanlenix.model.BaseEntity;

public class ServiceInfoResult extends BaseEntity {

    public DataBean data;

    public static class DataBean {
        public String event_coupon_name;
        //活动结束时间
        public long event_end_time;
        //活动服务Id
        public int event_id;
        //活动开始时间
        public long event_start_time;
        /**
         * has_draw and has_event are ints rather than booleans, the same as has_draw on Event.
         */
        public int has_draw;
        public int has_event;
        public ServiceInfoBean service_info;

        public static class ServiceInfoBean {
            /**
             * after_using_coupon_price, coupon_price and origin_price are stored as received;
             * nothing here derives one from the others.
             */
            public double after_using_coupon_price;
            public double coupon_price;
            public double origin_price;
            public int price_type;
            public String product_name;
            public String serial_number;
            public int service_id;
            public String service_name;
            public String thumb;
            public String event_product_desc;
            public int has_benefit;
        }
    }
}
