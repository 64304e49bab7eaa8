/*
 * Holds one page of recommended clubs, each with an attached TopicInfo; page, limit and count sit
 * beside the list in DataBean.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class RecommendWithTopicResult extends BaseEntity {


    public DataBean data;

    public static class DataBean {

        public int page;
        public int limit;
        public int count;
        public List<ClubListBean> list;

        public static class ClubListBean {

            /**
             * Null when no topic was assigned; TopicInfo.club_id is an int whereas this bean's id
             * is a long.
             */
            public TopicInfo topic;

            public long id;
            public int user_id;
            public String name;
            public String introduction;
            public String logo;
            public String web_background;
            public String h5_background;
            public String user_role;
            public String admin_email;
            public int is_audit;
            public long created_time;
            public long updated_time;
            public int members_amount;
            public int is_recommend;
            public int disabled;
            public int post_amount;

            public int today_post_amount;

            /**
             * Category and user types come from ClubListResult's nested classes, so changing those
             * classes changes this bean too.
             */
            public List<ClubListResult.DataBean.ClubListBean.CategoryListBean> category_list;

            public ClubListResult.DataBean.ClubListBean.UserInfoBean user_info;
        }
    }
}
