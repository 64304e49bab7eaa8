/*
 * Models a three-level menu response. First-level items carry prices, a purchase flag and a
 * service id, and contain second-level items. Those contain blocks, each with a subscription flag.
 */
package com.lanlenix.model.news;

import java.util.List;

public class ZoneNewsItemResult extends BaseNewsModel {

    public DataBean data;

    public static class DataBean {
        public List<FirstItemListBean> first_item_list;

        public static class FirstItemListBean {
            /**
             * discount_price and origin_price are stored per first-level item; nothing here
             * compares them.
             */
            public double discount_price;
            public boolean is_buy;
            public int item_id;
            public String item_name;
            public double origin_price;
            public List<SecondItemListBean> second_item_list;
            public int service_id;

            public static class SecondItemListBean {
                public List<BlockInfo> block_list;
                public int item_id;
                public String item_name;

                /**
                 * This BlockInfo is a separate type from BlockInfoListResult.BlockInfo despite
                 * sharing the simple name.
                 */
                public static class BlockInfo {
                    public int block_id;
                    public String block_name;
                    public boolean is_subscribe;
                }
            }
        }
    }
}
