/*
 * Holds the detail of one business card, including card images, contact fields, visibility, review
 * status and industries. getIndustryStr joins the industry names into one comma-separated string
 * and caches it; the industry items reuse the IndustryListBean type from CardWallListResult.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;
import com.lanlenix.utils.ListUtils;

import java.util.List;

public class BusinessCardInfoResult  extends BaseEntity {

    public DataBean data;


    public static class DataBean {
        public long id;
        public int user_id;
        public long encrypt_card_id;
        public String real_name;
        public String company_name;
        public String department;
        public String position;
        public String telephone;
        public String cellphone;
        public String email;
        public int city_id;
        public String city;
        public int province_id;
        public String province;
        public String address;
        public String website;
        public String we_chat;
        public String qq;
        public int is_public;
        public String main_product;
        public String company_type;
        public String style;
        public String fax;
        public String avatar;
        public long create_time;
        public long update_time;
        public int approval_status;
        public String reason;
        public String admin_email;
        public int is_auth;
        public int vip_status;
        public int vip_type;

        public String card_url;
        public String ecard_url;
        public String qidian_wpa_url;

        public String card_front;
        public String card_back;

        public int relationship;
        public int share_type;
        public int source_channel;
        public int can_searched;
        public int show_wall;
        public String more_contact;
        public int group_id;
        public int seen_count;//浏览量
        public String group_name;

        public List<CardWallListResult.DataBean.ListBean.IndustryListBean> industry_list;

        /**
         * Cache for getIndustryStr; once it is set, even to the empty string, later changes to
         * industry_list are not reflected.
         */
        private String industryStr;

        public String getIndustryStr() {
            if (industryStr == null) {
                // A null or empty list caches an empty string, so this check runs only on the
                // first call.
                if (ListUtils.isEmpty(industry_list)) {
                    industryStr = "";
                } else {
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i=0;i<industry_list.size(); i++) {
                        stringBuffer.append(industry_list.get(i).industry_name);
                        // Adds a comma after every name but the last. For example, names A, B and
                        // C give "A,B,C", and a single name gives just that name.
                        if (i != industry_list.size() - 1) {
                            stringBuffer.append(",");
                        }
                    }
                    industryStr = stringBuffer.toString();
                }
            }

            return industryStr;
        }
    }

}
