/*
 * Holds a list of liked cards. Each card has two relationship codes, profile fields, VIP and auth
 * flags, and an industry list that reuses IndustryResult's DataBean.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class MyLikedResult extends BaseEntity
{
    public List<DataBean> data;
    public static class DataBean
    {
        public int relationship;
        public String real_name;
        public String company_name;
        public String position;
        public List<IndustryResult.DataBean> industry_list;
        public String avatar;
        public int user_id;
        public int card_id;
        public int is_auth;
        public int relationship_him;
        public int vip_status;

    }
}
