/*
 * Holds the detail of a single post: a BaseEntity subclass carries one DataBean, whose
 * PostInfoBean bundles the post's own fields with the poster's UserInfoBean and a list of Attr
 * name/value pairs. All fields are public with no accessors, so callers read and assign them
 * directly, and any reference left unset stays null.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class PostDetailResult extends BaseEntity {
    /**
     * Null until assigned; callers reaching post_info go through data first, so both levels need a
     * null check.
     */
    public DataBean data;

    public static class DataBean {
        public PostInfoBean post_info;

        public static class PostInfoBean {

            /**
             * Nested poster profile with its own company_name, province_id and city_id, separate
             * from the post's fields of the same names, so the two sets can differ.
             */
            public UserInfoBean user_info;
            public int company_id;
            public String unit;
            public String qidian_wpa_url;
            public int category_id;
            public int city_id;
            public long id;
            public int user_id;
            public String sale_number;
            public int quantity_unit;
            public int top;
            public String reason;
            public String cover_pic;
            public int approval_status;
            public long refresh_time;
            public int is_offer;
            public String company_name;
            public String approver_email;
            public int is_vip;
            public int last_category_id;
            public String location_city;
            public String vip_company_status_desc;
            public String video_cover_url;
            public int province_id;
            public long club_id;
            public int status;
            public long approval_time;
            public int comment_num;
            public int is_notice;
            public long updated_time;
            public String city_name;
            public String location_gps;
            /**
             * Held as a double, so decimal amounts may carry binary rounding; sale_number above is
             * kept as text instead.
             */
            public double price;
            public int post_type;
            public String category_name;
            public String location_province;
            public String navbar_name;
            public String title;
            public int is_recommend;
            public String product_pic_set;
            public int click_count;
            public int pic_amount;
            public String admin_email;
            public int is_crawl;
            public String province_name;
            public long created_time;
            public String club_name;
            public String last_category_name;
            public String area;
            public int device_type;
            public String post_content_rtf;
            public String post_content_txt;
            public String video_url;
            public int valid_period;
            public int vip_company_status;
            public int vip_type;
            public int vip_year;
            /**
             * Stays null, not empty, when never assigned, so iterate only after a null check.
             */
            public List<Attr> attribute;

            public static class UserInfoBean {
                public long id;
                public String cellphone;
                public String real_name;
                public String avatar;
                public String position;
                public String company_type;
                public String address;
                public String company_name;
                public String main_product;
                public int province_id;
                public int city_id;
                public long create_time;
                public long update_time;
                public String card_url;
                public String admin_email;
                public int is_public;
                public int user_id;
                public String telephone;
                public int source_channel;
            }

            public static class Attr {
                public int attribute_id;
                public String name;
                public String attr_value;
                public String attr_options;
                public String attr_unit;
                public int attr_type;

                /**
                 * Declaring this constructor removes Java's implicit no-argument one, so code
                 * building an Attr must pass a name and value. Only those two fields are set: new
                 * Attr("Color", "Red") leaves attribute_id and attr_type at 0 and attr_options and
                 * attr_unit null.
                 */
                public Attr(String name, String attr_value) {
                    this.name = name;
                    this.attr_value = attr_value;
                }
            }
        }
    }
}
