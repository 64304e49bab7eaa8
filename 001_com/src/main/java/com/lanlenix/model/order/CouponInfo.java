/*
 * Coupon list response for an order. DataBean holds the coupons and builds a label naming the
 * largest coupon value that fits a given total. getMaxUseStr caches that label in maxUseStr,
 * together with the total it was computed for. Each ListBean also acts as a multi-type adapter
 * item, reporting type 0 for coupon-code entries and 1 for all others.
 */
package com.lanlenix.model.order;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.utils.NumUtils;

import java.io.Serializable;
import java.util.List;

public class CouponInfo extends BaseEntity {
    public DataBean data;

    public static class DataBean {
        /**
         * maxUseStr is the cached label; null means it has not been computed yet.
         */
        private String maxUseStr;
        /**
         * Gson skips transient fields by default, so this cache key is never filled from JSON.
         */
        private transient double maxUseTotal;
        public List<ListBean> list;

        /**
         * The result is cached, and recomputed when a later call passes a different total.
         * list must be non-null, or the loop throws.
         */
        public String getMaxUseStr(double total) {
            // The cache is reused only when the total equals the previous one exactly, by double
            // comparison.
            if (maxUseStr == null || maxUseTotal != total) {
                maxUseTotal = total;
                // Example: with coupon prices 5, 20 and 50 and a total of 30, 5 sets max to 5, 20
                // raises it to 20, and 50 exceeds the total and is skipped, giving 20. An empty
                // list leaves max at 0 and the unit at 元, and so does a list in which no coupon
                // fits.
                double max = 0;
                String unit = "元";
                for (ListBean bean : list) {
                    double value = bean.price;
                    // 如果当前优惠券金额小于当前价格 且 优惠券金额大于 当前最大金额
                    if (value <= total) {
                        if (value > max) {
                            max = value;
                            // The unit follows the coupon that set the current max; on equal
                            // values the earlier coupon keeps its unit because the comparison is
                            // strict.
                            unit = bean.currency_unit == 2 ? "美元" : "元";
                        }
                    }
                }
                maxUseStr = "最高" + NumUtils.formatDoubleDefault(max) + unit + "可用";
            }
            return maxUseStr;
        }

        public static class ListBean implements Serializable, MultiItemEntity {
            public boolean isNo;
            /**
             * price is the value compared against the total in getMaxUseStr; offValue and fold are
             * not read in this file.
             */
            public double price = 0;
            public double offValue = 0;
            public String couponCode;
            public int currency_unit;
            public int fold;
            public boolean isCouponCode;
            public String name;
            public String serial_number;
            public String service_str;

            public static class ServiceInfo {
                public String app_name;
                public int price_type;
                public int service_id;
                public String service_name;
            }

            public String serviceable;
            public int status;
            public long using_expire_time;

            public boolean isSelect;

            @Override
            public int getItemType() {
                // Coupon-code entries and regular coupons get separate view types, so an adapter
                // can lay them out differently.
                return isCouponCode ? 0 : 1;
            }
        }
    }
}
