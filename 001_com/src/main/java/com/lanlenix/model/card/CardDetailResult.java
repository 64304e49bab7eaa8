/*
 * Paged card detail response: data holds the total count and one page of full card entries.
 */
package com.lanlenix.model.card;

import com.lanlenix.model.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class CardDetailResult extends BaseEntity {


    public DataBean data;

    public static class DataBean {

        public int total;
        public List<ListBean> list;

        /**
         * Serializable, and every field is a String or a primitive, so an entry serializes without
         * extra setup.
         */
        public static class ListBean implements Serializable{

            public String job;
            public String city;
            public String fax;
            public String email;
            public String back_img;
            public String qq;
            public String profession;
            public String avatar;
            public String address;
            public String more_contact;
            public String company;
            public String we_chat;
            public String department;
            public String name;
            public String telephone;
            public long id;
            public String cellphone;
            public String website;
            public String cover_img;
            public String ecard_url;
            public int club_card_id;
            /**
             * group_id is an int here but a long in CardDetailEasyBean, so values beyond the int
             * range cannot be held by this type.
             */
            public int group_id;
            public String group_name;
            public long create_time;


        }
    }
}
