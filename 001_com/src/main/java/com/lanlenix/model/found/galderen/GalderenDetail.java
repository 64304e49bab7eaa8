/*
 * Carries one post's reply: data holds the text, the supply flag, the price and unit, the address,
 * the creation time, the like state, the full and thumbnail image lists, two id-and-name lists for
 * categories and places, and the author. Reads go through getters, and the like state is the only
 * part that can change after parsing.
 */
package com.lanlenix.model.found.galderen;

import com.lanlenix.model.BaseEntity;

import java.util.List;

/** One trade-talk post with its images, categories, place and author. */
public class GalderenDetail extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private long id;
        private String content;
        private boolean is_supply;
        private double price;
        private String unit;
        private boolean has_price;
        private String address;
        private String create_time;
        /**
         * is_up and up_count are the only fields with setters, so a screen can update the like
         * flag and count on this object after a like or unlike while every other field keeps its
         * parsed value.
         */
        private boolean is_up;
        private int up_count;
        /**
         * The full images and the thumbnails are separate lists, and nothing here ties their
         * lengths or order together.
         */
        private List<String> image_list;
        private List<String> thumb_image_list;
        private List<CatBean> cat_list;
        /**
         * Categories and places share CatBean, so each is only an int id and a name.
         */
        private List<CatBean> area_list;
        private UserBean user;

        public long getId() { return id; }
        public String getContent() { return content; }
        public boolean isIs_supply() { return is_supply; }
        public double getPrice() { return price; }
        public String getUnit() { return unit; }
        public boolean isHas_price() { return has_price; }
        public String getAddress() { return address; }
        public String getCreate_time() { return create_time; }
        public boolean getIs_up() { return is_up; }
        public void setIs_up(boolean is_up) { this.is_up = is_up; }
        public int getUp_count() { return up_count; }
        public void setUp_count(int up_count) { this.up_count = up_count; }
        public List<String> getImage_list() { return image_list; }
        public List<String> getThumb_image_list() { return thumb_image_list; }
        public List<CatBean> getCat_list() { return cat_list; }
        public List<CatBean> getArea_list() { return area_list; }
        public UserBean getUser() { return user; }

        /** A category or a place: id and name. */
        public static class CatBean {
            private int id;
            private String name;

            public int getId() { return id; }
            public String getName() { return name; }
        }

        public static class UserBean {
            private int id;
            private String name;
            private String avatar;
            private String company_name;
            /**
             * Company and personal verification are separate flags, so an author can have either,
             * both or neither.
             */
            private boolean company_verified;
            private boolean user_verified;

            public int getId() { return id; }
            public String getName() { return name; }
            public String getAvatar() { return avatar; }
            public String getCompany_name() { return company_name; }
            public boolean isCompany_verified() { return company_verified; }
            public boolean isUser_verified() { return user_verified; }
        }
    }
}
