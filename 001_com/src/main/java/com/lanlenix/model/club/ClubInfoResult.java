/*
 * Wraps one club's details in DataBean, next to a topic_info object. ClubInfoBean holds the club's
 * counters, background URLs, admin email and categories. Its isAdded check works out membership
 * from user_role, using the three role constants declared beside it, so callers do not compare the
 * role strings themselves.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class ClubInfoResult extends BaseEntity
{

    public DataBean data;

    public static class DataBean
    {
        public ClubInfoBean club_info;
        public TopicInfo topic_info;


        public static class ClubInfoBean
        {
            public long id;
            public int user_id;
            public int created_time;
            public int updated_time;
            public String name;
            public String introduction;
            public String logo;
            public int post_amount;
            public int is_audit;
            public String user_role;
            public String admin_email;
            public String h5_background;
            public String web_background;
            public int is_recommend;
            public int today_post_amount;
            public int apply_join_amount;
            public int disabled;
            public int members_amount;
            /**
             * Categories here use the nested CategoryListBean, which is a separate type from the
             * one in ClubListResult.
             */
            public List<CategoryListBean> category_list;

            /**
             * Expected values of user_role; only USER_ROLE_GUEST is consulted by isAdded.
             */
            public final static String USER_ROLE_MEMBER = "member";
            public final static String USER_ROLE_MASTER = "master";
            public final static String USER_ROLE_GUEST = "guest";

            /**
             * Returns true for any user_role other than exactly "guest", including "member",
             * "master", an unknown string or null; calling equals on the constant keeps a null
             * role from throwing.
             */
            public boolean isAdded()
            {
                return !USER_ROLE_GUEST.equals(user_role);
            }

            public static class CategoryListBean
            {
                public int id;
                public String parent_name;
                public int parent_id;
                public String name_cn;
                public String img_url;
                public String update_admin;
                public int status;
                public int type;
                public int sort;
                public int post_num;
                public int is_disabled;
                public int children_num;
                public String children_ids;
            }
        }
    }
}
