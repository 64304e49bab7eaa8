/*
 * Holds a list of clubs with a separate count. Each ClubListBean nests the creator's user info and
 * its categories. It implements WvBaseModel by exposing its name. All three nested beans implement
 * Serializable, so a ClubListBean can be serialized as a whole.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.other.WvBaseModel;

import java.io.Serializable;
import java.util.List;

public class ClubListResult extends BaseEntity
{

    public DataBean data;

    public static class DataBean
    {
        /**
         * Set on its own and never derived from club_list's size; nothing in this type keeps the
         * two in step.
         */
        public int count;
        public List<ClubListBean> club_list;

        /**
         * Serializing this bean also writes user_info and category_list, so any field type added
         * here must be Serializable too, or writing fails with NotSerializableException.
         */
        public static class ClubListBean implements Serializable,WvBaseModel
        {
            public long id;
            public int is_audit;
            public String name;
            public String logo;
            public int post_amount;
            public int today_post_amount;
            public long created_time;
            public long updated_time;
            public List<CategoryListBean> category_list;
            public int user_id;
            public String introduction;
            public String user_role;
            public UserInfoBean user_info;
            public String h5_background;
            public String web_background;
            public int is_recommend;
            public String admin_email;
            public int disabled;
            public int members_amount;

            public static class UserInfoBean implements Serializable
            {
                public int id;
                public String nickname;
                public String real_name;
                public String user_name;
                public String position;
                public String cellphone;
                public String external_cellphone;
                public int company_id;
                public String company_name;
                public String email;
                public String avatar;
                public String description;
                public int company_status;
                public int company_verify_level;
            }

            public static class CategoryListBean implements Serializable
            {
                public String children_ids;
                public int children_num;
                public int id;
                public String img_url;
                public int is_disabled;
                public String name_cn;
                public int parent_id;
                public String parent_name;
                public int post_num;
                public int sort;
                public int status;
                public int type;
                public String update_admin;
            }

            /**
             * Meets the WvBaseModel contract by returning the club's name field unchanged, which
             * may be null.
             */
            @Override
            public String getName() {
                return name;
            }
        }
    }
}
