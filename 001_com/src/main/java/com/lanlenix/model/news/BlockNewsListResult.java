/*
 * Block news response: DataBean holds a list of NewsListBean items, and a BlockNewsBean that names
 * the block and carries its own length and list of the same item type.
 */
package com.lanlenix.model.news;

import java.util.List;

public class BlockNewsListResult extends BaseNewsModel {

    public DataBean data;

    public static class DataBean {
        /**
         * Both block_news and news_list hold NewsListBean items: one list sits inside block_news,
         * the other directly on DataBean.
         */
        public BlockNewsBean block_news;
        public List<BlockNewsBean.NewsListBean> news_list;

        public static class BlockNewsBean {
            /**
             * block_id is a String here, while NewsListBean.block_id is an int, so matching the
             * two needs a conversion.
             */
            public String block_id;
            public String block_name;
            public int length;
            public List<NewsListBean> news_list;

            public static class NewsListBean {
                public int block_id;
                public String block_name;
                public int first_item_id;
                public String first_item_name;
                public boolean isNewsReaded;
                public String news_id;
                public long pub_time;
                public String title;
            }
        }
    }
}
