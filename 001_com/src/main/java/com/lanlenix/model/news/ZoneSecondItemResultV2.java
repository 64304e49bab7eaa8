/*
 * Second-level item response in which each item's blocks are grouped by kind: BlockBean carries
 * block_kind, its display name and the entries of that kind. Compared with ZoneSecondItemResult,
 * it adds this grouping layer plus service_id and isNewsReaded on each entry.
 * BlockKindNewsListResult reuses BlockListBean as its list entry type.
 */
package com.lanlenix.model.news;

import java.io.Serializable;
import java.util.List;

public class ZoneSecondItemResultV2 extends BaseNewsModel {

    public DataBean data;

    public static class DataBean {
        public boolean is_buy;
        public List<SecondItemListBean> second_item_list;
        public int service_id;

        /**
         * Every nested level implements Serializable, so a whole second-level item with its
         * grouped blocks can be serialized in one piece.
         */
        public static class SecondItemListBean implements Serializable {
            public List<BlockBean> block_list;
            public int second_item_id;
            public String second_item_name;

            public static class BlockBean implements Serializable {
                public List<BlockListBean> block_data_list;
                public String block_kind;
                public String block_kind_name;

                public static class BlockListBean implements Serializable {
                    public long block_id;
                    public String block_name;
                    public boolean is_hot;
                    public boolean is_subscribe;
                    public String news_id;
                    public long pub_time;
                    public String title;
                    public int service_id;
                    /**
                     * isNewsReaded is a plain boolean, false on a new instance until it is set.
                     */
                    public boolean isNewsReaded;
                }
            }
        }
    }
}
