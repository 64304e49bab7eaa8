/*
 * Describes one company card. DataBean holds the card's own contact, image and audit fields, plus
 * an optional nested club_card. Three getters read the auth flag, VIP status and user id from
 * club_card and return 0 when it is absent, so callers need not null-check it. Both beans are
 * Serializable, so the whole card can be serialized together.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;

import java.io.Serializable;

public class CompanyCardResult extends BaseEntity
{

    public DataBean data;

    public static class DataBean implements Serializable
    {
        public int id;
        public int club_card_id;
        public int business_id;
        public String cover_img;
        public String back_img;
        public String avatar;
        public String name;
        public String job;
        public String company;
        public String company_type;
        public String department;
        public String profession;
        public String telephone;
        public String cellphone;
        public String address;
        public String website;
        public String email;
        public String more_contact;
        public String qq;
        public String we_chat;
        public String tags;
        public String fax;
        public String city;
        public String comment;
        public int create_user_id;
        public String create_user_name;
        public long create_time;
        public long update_time;
        public int disabled;
        public String admin_email;
        public String ecard_url;
        public String main_product;
        /**
         * May be null; read its values through the getters below rather than directly.
         */
        public ClubCardBean club_card;

        /**
         * Returns club_card.is_auth, or 0 when club_card is null; for example, a card with no
         * club_card yields 0, the same as an explicit 0, so callers cannot tell the two apart.
         */
        public int getIs_auth()
        {
            return club_card==null ? 0: club_card.is_auth;
        }
        /**
         * Same null fallback: VIP status from club_card, else 0.
         */
        public int getVip_status()
        {
            return club_card==null ? 0: club_card.vip_status;
        }
        /**
         * Returns the user id from club_card, not create_user_id; it gives 0 when club_card is
         * null.
         */
        public int getUserId()
        {
            return club_card==null ? 0: club_card.user_id;
        }

        /**
         * Must stay Serializable, because serializing DataBean includes this object.
         */
        public static class ClubCardBean implements Serializable
        {
            public int id;
            public int user_id;
            public String real_name;
            public String company_name;
            public String telephone;
            public String cellphone;
            public String avatar;
            public String position;
            public String style;
            public String company_type;
            public String website;
            public String email;
            public String address;
            public String department;
            public int province_id;
            public int city_id;
            public int seen_count;
            public int vip_status;
            public int vip_type;
            public int is_public;
            public int can_searched;
            public int show_wall;
            public String card_front;
            public String card_back;
            public String reason;
            public String qq;
            public String we_chat;
            public int share_type;
            public String ecard_url;
            public int approval_status;
            public int source_channel;
            public String fax;
            public String main_product;
            public String more_contact;
            public int business_info_id;
            public int is_auth;
        }
    }
}
