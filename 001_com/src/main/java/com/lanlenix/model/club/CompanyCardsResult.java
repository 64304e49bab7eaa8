/*
 * Holds one page of cards belonging to a company, each with contact fields, an optional linked
 * club card and the people who know the card holder. getConnectionStr summarises those
 * acquaintances and caches the text. getVip_status and getIs_auth read from the nested club card
 * and fall back to 0 when it is absent.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;
import com.lanlenix.utils.ListUtils;

import java.util.List;

/**
 * 公司名片列表result
 */
public class CompanyCardsResult extends BaseEntity {

    public DataBean data;


    public static class DataBean {
        public int count;
        public int page;
        public int limit;

        public List<ListBean> list;


        public static class ListBean {
            public String company_name;
            public long id;
            public String name;
            public String company;
            public String department;
            public String profession;
            public String job;
            public String cellphone;
            public String telephone;
            public String email;
            public String address;
            public String city;
            public String website;
            public String fax;
            public String qq;
            public String we_chat;
            public String main_product;
            public String admin_email;
            public long create_time;
            public long update_time;
            public int disabled;
            public long business_id;
            public long club_card_id;
            public int create_user_id;
            public String comment;
            public String create_user_name;
            public String cover_img;//封面图
            public String back_img;
            public ClubCard club_card;//高级名片
            public String ecard_url;
            public List<ConnectionData> connection_list;//认识ta的好友列表
            /**
             * Cache for getConnectionStr; it is null until connection_list has at least one entry,
             * and after that the text is kept even if the list changes.
             */
            private String connectionStr;
            public String tags;
            public String company_type;
            public String more_contact;
            public String avatar;

            public String getConnectionStr() {
                if (connectionStr == null) {
                    if (ListUtils.isNotEmpty(connection_list)) {
                        int total = connection_list.size();
                        StringBuffer stringBuffer = new StringBuffer();
                        // Lists at most three names, then the full count; for example, two entries
                        // A and B give "A，B等2位认识Ta >".
                        int count = Math.min(3, total);
                        for (int i=0;i<count;i++) {
                            stringBuffer.append(connection_list.get(i).real_name);
                            if (i == count - 1) {
                                stringBuffer.append("等" + total + "位认识Ta >");
                            } else {
                                stringBuffer.append("，");
                            }
                        }
                        connectionStr = stringBuffer.toString();
                    }
                }

                return connectionStr;
            }

            /**
             * The fields of the linked club card that the two getters below read.
             */
            public static class ClubCard {
                public int is_auth;
                public int vip_status;//vip状态
                public int user_id;
            }

            public int getVip_status() {
                // A card with no club card reports 0, so callers need not check club_card for null
                // themselves.
                return null == club_card ? 0 : club_card.vip_status;
            }

            public int getIs_auth() {
                return null == club_card ? 0 : club_card.is_auth;
            }
        }
    }

}
