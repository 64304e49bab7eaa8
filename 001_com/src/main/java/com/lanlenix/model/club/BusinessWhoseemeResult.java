/*
 * Paged list of people who viewed a card. data holds limit, page, count, a limit_msg string and
 * ListBean entries, each a card with a long look_time.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;

import java.util.List;

/**
 * 看过我名片的人
 */
public class BusinessWhoseemeResult extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        public int limit;
        public int page;
        public int count;
        /**
         * limit_msg is a String next to the int limit, and nothing here links the two.
         */
        public String limit_msg;
        public List<ListBean> list;

        public static class ListBean {

            public long id;
            public String real_name;
            public String position;
            public int province_id;
            public int city_id;
            public String main_product;
            public String card_url;
            public int user_id;
            public String company_name;
            public String company_type;
            public int is_public;
            public int vip_status;
            public int relationship;
            public int source_channel;
            public String address;
            public String admin_email;
            public String avatar;
            public String cellphone;
            public String telephone;
            public int is_auth;
            public int relationship_him;
            /**
             * look_time is a long whose unit this class does not fix, and it is the entry's only
             * timestamp.
             */
            public long look_time;
            /**
             * Industry entries reuse IndustryResult.DataBean.
             */
            public List<IndustryResult.DataBean> industry_list;
        }
    }
}
