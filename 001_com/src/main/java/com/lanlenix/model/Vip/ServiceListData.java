/*
 * Models a paged list of services that can be bought, each with price tiers, sales strategies and
 * gift bundles. Two display helpers turn these into short labels: getPriceStr builds a price line
 * from the tiers, and getGiftDate names the length of a gifted period. Price and ServiceStrategy
 * both carry a price_type code.
 */
package com.lanlenix.model.Vip;

import com.lanlenix.model.BaseEntity;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.MessageTypes;
import com.lanlenix.utils.NumUtils;

import java.io.Serializable;
import java.util.List;

public class ServiceListData extends BaseEntity{

    public DataBean data;

    public static class DataBean {
        public int count;
        public List<ServiceListBean> service_list;

        public static class ServiceListBean {
            public String app_name;
            public double price;
            public int allow_use_coupon_code;
            public long add_date;
            public String service_name;
            public String admin_email;
            public String sales_strategy_introduce;
            public String service_description;
            public String invoice_info;
            public String soft_patent_content;
            public int sort_number;
            public int status;
            public int duration;
            public long updated_time;
            public int goods_type;
            public int service_id;
            public int currency_unit;
            public int has_agreement;
            public List<Price> price_type_list;
            public List<ServiceStrategy> sales_strategy_list;

            /**
             * Builds the price label from price_type_list. With one tier, it is the ¥ sign, that
             * tier's formatted price, a slash and the name looked up for its price_type. With
             * several tiers, it is the first tier's price followed by "/起". A null or empty list
             * yields an empty string.
             */
            public String getPriceStr() {
                if (ListUtils.isNotEmpty(price_type_list)) {
                    if (price_type_list.size() == 1) {
                        return "¥" + price_type_list.get(0).priceStr() + "/" + MessageTypes.priceTypeNames.get(price_type_list.get(0).price_type);
                    } else {
                        // Only the first tier's price is used, whatever the other tiers hold.
                        return "¥" + price_type_list.get(0).priceStr() + "/起";
                    }
                }
                return "";
            }

            /**
             * One pricing tier: originPriceStr and priceStr format origin_price and price through
             * NumUtils.formatWithoutTrailingZeros, and gifts holds the services attached to this
             * tier.
             */
            public static class Price {
                public List<ServiceGift> gifts;
                public int price_type;
                public double origin_price;
                public double price;
                public String month_note;

                public String originPriceStr() {
                    return NumUtils.formatWithoutTrailingZeros(origin_price);
                }

                public String priceStr() {
                    return NumUtils.formatWithoutTrailingZeros(price);
                }
            }
        }

        /**
         * Serializable, like ServiceGift, while the service and tier beans are not.
         */
        public static class ServiceStrategy implements Serializable{
            public int price_type;
            public int require_num;
            public double unit_price;
        }

        public static class ServiceGift implements Serializable{
            public int gift_price_type;
            public int gift_service_id;
            public String gift_service_name;

            /**
             * Maps gift_price_type 1 to 4 onto the labels for one month, one quarter, half a year
             * and one year; any other code, including 0, returns an empty string.
             */
            public String getGiftDate() {
                switch (gift_price_type) {
                    case 1: {
                        return "1月";
                    }
                    case 2: {
                        return "1季度";
                    }
                    case 3: {
                        return "半年";
                    }
                    case 4: {
                        return "1年";
                    }
                }

                return "";
            }
        }
    }
}
