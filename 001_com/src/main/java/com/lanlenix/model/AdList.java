/*
 * Reply model for one ad position: data lists the ads, and each Ad is a flat holder of public
 * fields with no logic of its own.
 */
package com.lanlenix.model;

import com.lanlenix.model.BaseEntity;

import java.util.List;

/**
 * Ad list reply: the ads of one ad position.
 */
public class AdList extends BaseEntity {
    public List<Ad> data;

    public static class Ad {
        public long id;
        public String pic_url;
        public String name;
        public String link_value;
        public String contact_phone;
        public int is_app_popup;
        public String popup_title;
        public String popup_description;
        public String more_info_url;
        public String wechat_support_url;
        public String customer_service_phone;
        /**
         * Carried as received, since nothing here sorts the list by it.
         */
        public int sort_value;
        public int live_room_id;
        public String title;
        public String description;
    }
}
