/*
 * Holds one page of cards from the same company: paging numbers and a list of ListBean entries,
 * each carrying its own industry list.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class SameCompanyCardResult extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        public int limit;
        public int count;
        public int page;
        public List<ListBean> list;

        public static class ListBean {
            public int vip_status;
            /**
             * A long, while id below is an int; the two are separate fields of different widths.
             */
            public long encrypt_card_id;
            public int is_auth;
            public String avatar;
            public int share_type;
            public String company_name;
            public int user_id;
            public int relationship_him;
            public int relationship;
            public int contribution;
            public String position;
            public String ecard_url;
            public int is_public;
            public int id;
            public String real_name;
            public String card_front;

            /**
             * Element type reused from IndustryResult.
             */
            public List<IndustryResult.DataBean> industry_list;
        }
    }
}
