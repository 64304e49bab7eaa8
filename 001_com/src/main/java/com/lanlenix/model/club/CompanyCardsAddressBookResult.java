/*
 * Holds one page of address-book cards, with count, page and limit beside the list. Each ListBean
 * may carry a small ClubCard holding two flags, and its getters fall back to 0 when that card is
 * missing.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class CompanyCardsAddressBookResult extends BaseEntity
{

    public DataBean data;

    public static class DataBean {
        public int count;
        public int page;
        public int limit;
        public List<ListBean> list;

        public static class ListBean {
            public long id;
            public int user_id;
            public String name;
            public String job;
            public String company;
            public String profession;
            public String cover_img;
            public String back_img;
            public String avatar;
            public long club_card_id;
            /**
             * May be null; use getIs_auth and getVip_status instead of reading it directly.
             */
            public ClubCard club_card;
            public String ecard_url;

            public static class ClubCard
            {
                public int is_auth;
                public int vip_status;
            }

            /**
             * Null-safe read of club_card.is_auth; it gives 0 when club_card is null, the same
             * fallback that getVip_status uses.
             */
            public int getIs_auth()
            {
                return club_card==null ? 0: club_card.is_auth;
            }
            public int getVip_status()
            {
                return club_card==null ? 0: club_card.vip_status;
            }

        }
    }
}
