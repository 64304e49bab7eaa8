/*
 * Holds a user's business card as returned by the server, with contact fields, review state,
 * attachments and industries; the bean is Serializable. getIndustryStr joins the industry names
 * with single spaces and caches the result. PostListResult also decodes card posts into this type.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;
import com.lanlenix.utils.ListUtils;

import java.io.Serializable;
import java.util.List;

public class BusinessUserInfoResult extends BaseEntity {

    public DataBean data;

    public static class DataBean implements Serializable{

        public long business_info_id;
        public int id;
        public String real_name;
        public String avatar;
        public String company_name;
        public String department;
        public String position;
        public String cellphone;
        public String email;
        public String address;
        public int is_auth;
        public int is_public;
        public int relationship;//我和ta的关系
        public int vip_type;
        public int vip_status;// 证书状态
        public int approval_status;//认证状态
        public int source_channel;
        public int like_count;
        public int liked_count;
        public int can_searched;

        public int city_id;
        public String city;
        public String province;
        public int province_id;

        public String telephone;
        public String website;
        public String fax;
        public String we_chat;
        public String qq;
        public String reason;
        public int seen_count;
        public int show_wall;
        public String company_type;
        public String main_product;
        public String style;
        public int user_id;
        public String qidian_wpa_url;

        public String card_front;
        public String card_back;
        public String ecard_url;
        public String admin_email;//审核人的邮箱
        public long encrypt_card_id;// 加密名片id

        public List<IndustryResult.DataBean> industry_list;
        public int relationship_him;

        public String more_contact;

        /**
         * Cache for getIndustryStr; it is filled on the first call and kept even if industry_list
         * changes later.
         */
        private String industryStr;
        public List<Attachment> attachment_list;

        public int share_type;//分享方式

        public String getIndustryStr() {
            if (industryStr == null) {
                // A null or empty list caches the empty string, so the join is never attempted
                // again.
                if (ListUtils.isEmpty(industry_list)) {
                    industryStr = "";
                } else {
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i=0;i<industry_list.size(); i++) {
                        stringBuffer.append(industry_list.get(i).industry_name);
                        if (i != industry_list.size() - 1) {
                            // Separates names with a single space, unlike the comma used by the
                            // card-wall beans; for example, A, B and C give "A B C".
                            stringBuffer.append(" ");
                        }
                    }
                    industryStr = stringBuffer.toString();
                }
            }

            return industryStr;
        }
    }
}
