/*
 * Coupon detail response: InfoBean holds the claim limit and count, claim and use expiry times,
 * type, currency unit, price, status and the creator and updater emails.
 */
package com.lanlenix.model.order;

import com.lanlenix.model.BaseEntity;

public class CouponDetail extends BaseEntity {
    public DataBean data;

    public static class DataBean {
        public InfoBean info;

        public static class InfoBean {
            /**
             * allow_claim_count and already_claim_count are kept as separate counts; no remaining
             * amount is computed here.
             */
            public int allow_claim_count;
            public int already_claim_count;
            public long claim_expire_time;
            public int coupon_type;
            public long created_time;
            public String creater_email;
            /**
             * currency_unit is an int code, and getMaxUseStr in CouponInfo treats 2 as US dollars
             * and any other value as yuan.
             */
            public int currency_unit;
            public String name;
            public double price;
            public String serial_number;
            public String service_str;
            public String serviceable;
            public int status;
            public String updator_email;
            public long using_expire_time;
        }
    }
}
