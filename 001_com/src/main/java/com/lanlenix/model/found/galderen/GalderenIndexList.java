/*
 * Carries one page of posts as public fields: data holds the items together with offset and
 * has_more, and each item is a shorter form of the post in GalderenDetail.
 */
package com.lanlenix.model.found.galderen;

import com.lanlenix.model.BaseEntity;

import java.util.List;

/** A page of trade-talk posts. */
public class GalderenIndexList extends BaseEntity {
    public Data data;

    public static class Data {
        public String offset;
        public boolean has_more;
        public List<Infos> infos;
    }

    /**
     * An item keeps only the thumbnails, and its User has no user_verified flag, so a list row
     * cannot show the full images or personal verification.
     */
    public static class Infos {
        public long id;
        public String content;
        public boolean is_supply;
        public double price;
        public String unit;
        public boolean has_price;
        public String address;
        public String create_time;
        public List<String> thumb_image_list;
        public int up_count;
        public boolean is_up;
        public User user;
    }

    public static class User {
        public int id;
        public String name;
        public String avatar;
        public String company_name;
        public boolean company_verified;
    }
}
