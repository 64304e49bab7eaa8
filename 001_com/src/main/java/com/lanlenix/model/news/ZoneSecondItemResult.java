/*
 * Second-level item response: each item lists its blocks directly, and each block carries its
 * latest news id, title, publish time and hot and subscription flags.
 */
package com.lanlenix.model.news;

import java.io.Serializable;
import java.util.List;

public class ZoneSecondItemResult extends BaseNewsModel {

    public DataBean data;

    public static class DataBean {
        public boolean is_buy;
        public List<SecondItemListBean> second_item_list;
        public int service_id;

        public static class SecondItemListBean {
            public List<BlockListBean> block_list;
            public int second_item_id;
            public String second_item_name;

            /**
             * Only BlockListBean implements Serializable, so single entries can go through
             * Serializable-based APIs while the enclosing beans cannot.
             */
            public static class BlockListBean implements Serializable {
                /**
                 * block_id is a long here, whereas the BlockInfo types elsewhere use int.
                 */
                public long block_id;
                public String block_name;
                public boolean is_hot;
                public boolean is_subscribe;
                public String news_id;
                public long pub_time;
                public String title;
            }
        }
    }
}
