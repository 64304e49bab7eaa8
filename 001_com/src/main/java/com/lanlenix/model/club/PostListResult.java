/*
 * Holds a page of posts. Each post carries its content, pricing, location, category, review and
 * promotion fields, plus the author's profile and a list of attributes. Posts act as multi-type
 * list items whose type is post_type, and a business-card post can decode the card stored as JSON
 * in post_content_rtf into a BusinessUserInfoResult.DataBean.
 */
package com.lanlenix.model.club;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.utils.JsonUtils;

import java.util.List;
import com.lanlenix.utils.StringUtils;

public class PostListResult extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        public int count;
        public List<PostListBean> post_list;

        public static class PostListBean implements MultiItemEntity {

            public long id;
            public int user_id;
            public int status;
            public int approval_status;
            public String title;
            public String post_content_txt;
            // post_content_rtf 名片贴 名片富文本；
            public String post_content_rtf;
            public String product_pic_set;
            public String video_url;
            public String video_cover_url;
            public String cover_pic;
            /**
             * Price is a float, so the amount is held with single precision.
             */
            public float price;
            public int category_id;
            public int last_category_id;
            public String unit;
            public String area;
            public long created_time;
            public long updated_time;
            public long valid_period_time;
            public int vip_type;
            public String reason;
            public int post_type;//类型
            public int valid_period;
            public String location_city;
            public String location_province;
            public int click_count;
            public String navbar_name;
            public long club_id;
            public int city_id;
            public String city_name;
            public int province_id;
            public String province_name;
            public int comment_num;
            public int company_id;
            public String company_name;
            public int top;
            public int vip_year;
            public String last_category_name;
            public String admin_email;
            public int is_recommend;
            public long approval_time;
            public String approver_email;
            public String sale_number;
            public String qidian_wpa_url;
            public int is_offer;
            public String club_name;//俱乐部名称
            public int is_vip;
            public int vip_company_status;
            public String vip_company_status_desc;
            public int pic_amount;
            public String category_name;
            public int is_notice;
            public int is_crawl;
            public String avatar;//用户头像
            public String position;
            public int quantity_unit;
            public long refresh_time;

            public UserInfoBean user_info;
            public List<AttributeBean> attribute;
            public int device_type;

            /**
             * Cache for getCardInfo; it stays null while post_content_rtf is empty.
             */
            private BusinessUserInfoResult.DataBean cardInfo;

            /**
             * Parses post_content_rtf with JsonUtils on first use and then reuses the result. If
             * the text is null or empty, nothing is parsed, null is returned, and the parse is
             * tried again on the next call. Once a card is cached, later changes to
             * post_content_rtf are not seen.
             */
            public BusinessUserInfoResult.DataBean getCardInfo() {
                if (cardInfo == null) {
                    if(StringUtils.isNotEmpty(post_content_rtf)) {
                        cardInfo = JsonUtils.fromJson(post_content_rtf, BusinessUserInfoResult.DataBean.class);
                    }
                }

                return cardInfo;
            }

            @Override
            public int getItemType() {
                return post_type;
            }



            /**
             * One named attribute of a post, identified by attribute_id, with its value, type,
             * options and unit kept as the server sent them.
             */
            public static class AttributeBean {

                public String name;
                public int attribute_id;
                public String attr_value;
                public int attr_type;
                public String attr_options;
                public String attr_unit;
            }


            /**
             * The author's profile, nested under user_info; it has both an id field and a user_id
             * field.
             */
            public static class UserInfoBean {

                public int id;
                public int user_id;
                public String cellphone;
                public String real_name;
                public String nickname;
                public String avatar;
                public String user_name;
                public String position;
                public String email;
                public String company_name;
                public int company_id;
                public int company_verify_level;
                public String description;
                public int company_status;
                public String external_cellphone;


            }
        }
    }
}
