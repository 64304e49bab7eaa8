/*
 * Search response with limit, page and count integers and a list of cards. ListBean shares most
 * fields with the card clip entry but adds is_auth and relationship_him. It has no update or
 * create time, and it types industry_list as IndustryResult.DataBean.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class BusinessSearchCardResult extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        public int limit;
        public int page;
        public int count;
        public List<ListBean> list;

        /**
         * A distinct type from BusinessCardClipResult.DataBean.ListBean, so an instance cannot be
         * passed where that type is expected, and fields must be copied by hand.
         */
        public static class ListBean {

            /**
             * id is long; user_id, province_id, city_id and group_id are int.
             */
            public long id;
            public String real_name;
            public String position;
            public String admin_email;
            public String province;
            public String city;
            public int province_id;
            public int city_id;
            public String main_product;
            public String card_url;
            public int user_id;
            public String company_name;
            public String company_type;
            public String reason;
            public int is_public;
            public int vip_status;
            public int vip_type;
            public int source_channel;
            public int relationship;
            public int group_id;
            public String group_name;
            public String address;
            public String avatar;
            public String telephone;
            public String cellphone;
            public int is_auth;
            public int approval_status;

            /**
             * relationship_him is a second int code kept apart from relationship.
             */
            public int relationship_him;

            /**
             * Industry entries reuse IndustryResult.DataBean rather than a nested type.
             */
            public List<IndustryResult.DataBean> industry_list;
        }
    }
}
