/*
 * Holds one batch of club members: DataBean pairs a count with a list of MembersBean cards, and
 * each card nests its own list of IndustryListBean entries. LiveMembersResult reuses MembersBean
 * as its user_card, so changing these fields changes that response as well.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class ClubMembersResult extends BaseEntity
{

    public DataBean data;

    public static class DataBean
    {
        public int count;
        public List<MembersBean> members;

        /**
         * Shared by LiveMembersResult; fields added or renamed here apply to both responses.
         */
        public static class MembersBean
        {
            public String address;
            public String admin_email;
            public String avatar;
            public String card_url;
            public String cellphone;
            public int city_id;
            public String company_name;
            public String company_type;
            public long create_time;
            public long id;
            public int is_auth;
            public int is_public;
            public String main_product;
            public String position;
            public int province_id;
            public String real_name;
            public int relationship;
            public int relationship_him;
            public int source_channel;
            public String telephone;
            public long update_time;
            public int user_id;
            public int vip_status;
            public int vip_type;
            /**
             * Stays null unless assigned; guard before iterating.
             */
            public List<IndustryListBean> industry_list;

            public static class IndustryListBean
            {
                public int card_num;
                public String create_admin;
                public long create_time;
                public int disable;
                public long id;
                public String industry_name;
                public int sort;
                public int status;
                public String update_admin;
                public long update_time;
            }
        }
    }
}
