/*
 * Models a second-level item response in which each block entry has one field per kind, with
 * Chinese field names. Four of those fields are untyped Object, and only 其他 is a typed list of
 * OtherBean.
 */
package com.lanlenix.model.news;

import java.util.List;

public class test extends BaseNewsModel {

    public DataBean data;

    public static class DataBean {
        public boolean is_buy;
        public List<SecondItemListBean> second_item_list;
        public int service_id;

        public static class SecondItemListBean {
            public List<BlockListBean> block_list;
            public int second_item_id;
            public String second_item_name;

            public static class BlockListBean {
                /**
                 * These four fields are declared as Object, so Gson fills them with generic maps
                 * or lists and callers must cast.
                 */
                public Object 报价;
                public Object 报告;
                public Object 数据;
                public Object 评论;
                public List<OtherBean> 其他;

                public static class OtherBean {
                    public int block_id;
                    public String block_kind;
                    public String block_name;
                    public boolean is_hot;
                    public boolean is_subscribe;
                    public String news_id;
                    /**
                     * pub_time is an int here, while the other block entry types use long.
                     */
                    public int pub_time;
                    public String title;
                }
            }
        }
    }
}
