/*
 * Card list response: data carries limit, page and count integers and a list of ListBean cards.
 * Each card has person, company, location, status and group fields, plus its own nested industry
 * entries. BusinessGroupCardListResult reuses ListBean as its element type.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class BusinessCardClipResult extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        public int limit;
        public int page;
        public int count;
        public List<ListBean> list;

        /**
         * BusinessGroupCardListResult.DataBean.list is typed with this class, so renaming or
         * retyping a field here changes that response too.
         */
        public static class ListBean {

            /**
             * id is long while user_id, province_id, city_id and group_id are int, so card ids and
             * the other ids don't share one type.
             */
            public long id;
            public String real_name;
            public String position;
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
            public int approval_status;
            public int vip_status;
            public int vip_type;
            public int source_channel;
            public int relationship;
            public int group_id;
            public String group_name;
            public String address;
            public String admin_email;
            /**
             * update_time and create_time are longs whose unit this class does not fix.
             */
            public long update_time;
            public long create_time;
            public String cellphone;
            public String telephone;
            public String avatar;
            /**
             * Uses its own nested IndustryListBean instead of the IndustryResult.DataBean type
             * that sibling card responses such as the search and request results use.
             */
            public List<IndustryListBean> industry_list;

            /**
             * Industry entry with id, name, sort, card count, flag and audit fields; its id is
             * int, unlike the card's long id.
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
