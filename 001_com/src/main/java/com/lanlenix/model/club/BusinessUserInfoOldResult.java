/*
 * Response with one user's profile in data.user_info, grouped into personal, card, shop, status,
 * verification and VIP fields. The card appears twice, as user_card and user_card_approval, both
 * of type UserCardBean and each with its own nested industry entries. Reads go three levels deep,
 * for example data.user_info.user_card, and each level can be null.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class BusinessUserInfoOldResult extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        /**
         * user_info is the only field of DataBean, so reaching any profile field needs null checks
         * on both data and user_info.
         */
        public UserInfoBean user_info;

        public static class UserInfoBean {

            // 个人信息类
            public int id;
            /**
             * company_id is an int, and no id at any level of this response is a long.
             */
            public int company_id;
            public String real_name;
            public String cellphone;
            public String external_cellphone;

            public String qidian_wpa_url;
            public String position;
            public String company_name;
            public String email;
            /**
             * post_amount and join_club_amount are plain int counts with no derived totals here.
             */
            public int post_amount;
            public int join_club_amount;
            public String nickname;
            public String user_name;
            public String avatar;

            // 名片信息类
            public UserCardBean user_card;

            // 商铺信息类
            public String shop_logo;
            public String description;

            //状态类
            public int user_card_status;
            public int shop_status;


            // 认证类
            public int company_status;
            /**
             * company_status and company_verify_level are separate int codes whose values this
             * class does not define.
             */
            public int company_verify_level;

            /**
             * vip_status, vip_type and vip_year are ints, while vip_status_desc below is a String
             * that nothing here derives from them.
             */
            public int vip_status;
            public int vip_type;
            public int vip_year;


            public int vip_company_status;
            public String vip_status_desc;
            /**
             * user_card_approval has the same UserCardBean type as user_card, but the two are
             * independent objects and either may be null.
             */
            public UserCardBean user_card_approval;

            /**
             * Has the same field names as BusinessCardClipResult's ListBean, but id is int here
             * where that one is long, and the two are distinct types.
             */
            public static class UserCardBean {

                public String address;
                public String admin_email;
                public int approval_status;
                public String avatar;
                public String card_url;
                public String cellphone;
                public String city;
                public int city_id;
                public String company_name;
                public String company_type;
                public long create_time;
                public int group_id;
                public String group_name;
                public int id;
                public int is_public;
                public String main_product;
                public String position;
                public String province;
                public int province_id;
                public String real_name;
                public String reason;
                public int relationship;
                public int source_channel;
                public String telephone;
                public long update_time;
                public int user_id;
                public int vip_status;
                public int vip_type;
                public List<IndustryListBean> industry_list;

                /**
                 * Its fields are identical to BusinessCardClipResult's IndustryListBean, but it is
                 * a separate type.
                 */
                public static class IndustryListBean {

                    public int id;
                    public String industry_name;
                    public int sort;
                    public int card_num;
                    public int disable;
                    public int status;
                    public String create_admin;
                    public String update_admin;
                    public long update_time;
                    public long create_time;
                }

            }
        }
    }
}
