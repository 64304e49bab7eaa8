/*
 * Holds address-book preview data as a map from string keys to DataBean, where each entry pairs a
 * cellphone with an optional club card and an optional address-book record. Extends BaseEntity and
 * exposes public fields only.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;

import java.util.Map;

public class PreAddressBookResult extends BaseEntity {

    /**
     * The map is null until assigned, and get on a key it lacks returns null.
     */
    public Map<String, DataBean> data;

    public static class DataBean {

        public String cellphone;
        /**
         * This and address_book may each be null independently, so check each before reading its
         * fields.
         */
        public ClubCardBean club_card;
        public AddressBookBean address_book;

        /**
         * Card record; its id is a long while AddressBookBean.club_card_id is an int, so an id
         * above the int range cannot be stored in club_card_id.
         */
        public static class ClubCardBean {
            public String email;
            public String fax;
            public String cellphone;
            public String telephone;
            public String qq;
            public String we_chat;
            public String website;
            public int source_channel;
            public int is_public;
            public String main_product;
            public String real_name;
            public String position;

            public String admin_email;
            public int share_type;
            public String company_type;
            public int seen_count;
            public long id;
            public int city_id;
            public int user_id;
            public int province_id;
            public int approval_status;
            public int vip_status;
            public int vip_type;
            public String address;
            public String department;
            public String avatar;
            public String reason;
            public String card_front;
            public String card_back;
            public String ecard_url;
            public String company_name;
            public String more_contact;
        }

        /**
         * Repeats several card contact fields such as cellphone, qq, we_chat, email and fax; the
         * two copies are separate fields and nothing here keeps them equal.
         */
        public static class AddressBookBean {
            public long id;
            public String cellphone;
            public int user_id;
            public String qq;
            public String we_chat;
            public String avatar;
            public String name;
            public String company;
            public String job;
            public String department;
            public int club_card_id;
            public String ecard_url;
            public String profession;

            public String email;
            public String telephone;
            public String cover_img;
            public String more_contact;
            public String website;

            public String fax;
        }
    }
}
