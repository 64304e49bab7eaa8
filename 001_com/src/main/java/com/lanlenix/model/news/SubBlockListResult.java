/*
 * Response listing subscribed blocks, each carrying its first and second item, purchase flag,
 * service id and subscription time.
 */
package com.lanlenix.model.news;

import java.util.List;

public class SubBlockListResult extends BaseNewsModel {
    public DataBean data;

    public static class DataBean {
        public int length;
        public List<SubscribeListBean> subscribe_list;

        public static class SubscribeListBean {
            public int block_id;
            public String block_name;
            public int first_item_id;
            public String first_item_name;
            public boolean is_buy;
            public int second_item_id;
            public String second_item_name;
            public int service_id;
            public String subscribe_time;
           /**
            * isSub is true on each new instance, so an entry reads as subscribed unless something
            * sets it to false.
            */
           public boolean  isSub = true;
        }
    }
}
