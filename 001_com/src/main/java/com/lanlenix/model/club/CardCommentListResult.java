/*
 * Response with a comment count and a list of comments. Each comment holds card and user ids,
 * content, author name, company, avatar, status, relationship codes and an industry list.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class CardCommentListResult extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        /**
         * count is a separate int and is not derived from the list's size here.
         */
        public int count;
        public List<ListBean> list;

        public static class ListBean {

            public int id;
            public int card_id;
            public int user_id;
            public int is_auth;
            public String content;
            public String real_name;
            public String company_name;
            public String avatar;
            public int status;

            public String comment_type;
            /**
             * created_time_str is a ready-made String, and no numeric timestamp comes with it.
             */
            public String created_time_str;

            public int relationship;
            public int relationship_him;
            public String position;
            public List<IndustryResult.DataBean> industry_list;

            public int vip_status;
        }
    }
}
