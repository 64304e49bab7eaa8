/*
 * Response that splits card requests into two lists, with_three_day and three_day_ago. The split
 * arrives already made in the data, and nothing here computes it. Each CardRequest carries card,
 * person, company, location, relationship and status fields plus a leave_message string.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class BusinessCardRequestResult extends BaseEntity {

    public DataBean data;

    public static class DataBean {
        /**
         * The two lists are independent, and either may be null or empty, so a caller showing both
         * must handle each one on its own.
         */
        public List<CardRequest> with_three_day;
        public List<CardRequest> three_day_ago;

        public static class CardRequest {

            public long id;
            public String real_name;
            public String company_name;
            public String position;
            public String admin_email;
            public int user_id;
            public int vip_status;
            public String card_url;
            public int vip_type;
            public int relationship;
            public String avatar;
            public String cellphone;
            public String telephone;
            public String province;
            public String city;
            public int city_id;
            /**
             * relationship and relationship_him are kept as two separate int codes, and this class
             * defines no values for either.
             */
            public int relationship_him;
            public String main_product;
            public String address;
            public int is_auth;
            /**
             * Industry entries reuse IndustryResult.DataBean, the same type shared by the search,
             * viewer and comment responses.
             */
            public List<IndustryResult.DataBean> industry_list;
            public int is_public;
            public int source_channel;
            public String company_type;
            public int province_id;
            public String reason;
            public String group_name;
            public int group_id;
            public int approval_status;
            public String leave_message;

        }
    }
}
