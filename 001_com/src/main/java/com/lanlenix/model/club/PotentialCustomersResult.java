/*
 * Holds a list of contact-card records returned for the potential-customer radar, parsed into
 * public fields, plus two display strings built on demand. Each DataBean caches connectionStr and
 * industryStr in private fields on the first getter call. The strings therefore reflect
 * connection_list and industry_list as they were at that moment, and later edits to those lists
 * are not picked up.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;
import com.lanlenix.utils.ListUtils;

import java.util.List;

/**
 * 潜在雷达result
 */
public class PotentialCustomersResult extends BaseEntity {

    public List<DataBean> data;

    public static class DataBean {

        public long id;
        public String real_name;
        public String telephone;
        public int user_id;
        public String company_name;
        public String department;
        public String position;
        public String cellphone;
        public String we_chat;
        public String fax;
        public String email;
        public String qq;
        public String recommend_desc;
        public String card_url;
        public String address;
        public int is_public;
        public String main_product;
        public String company_type;
        public String avatar;
        public int vip_status;
        public List<IndustryResult.DataBean> industry_list;
        public long group_id;
        public String group_name;
        public String company_business_tags;
        public int relationship;
        public String admin_email;
        public String website;
        public String city;
        public String province;
        public String card_front;
        public String card_back;
        public int recommend_type;
        public int seen_count;
        public int relationship_him;
        public int share_type;
        public String ecard_url;
        public boolean is_new;
        public int approval_status;
        public String reason;
        public int is_auth;
        public int city_id;
        public int province_id;
        public String more_contact;
        public List<ConnectionData> connection_list;
        /**
         * Cache for getConnectionStr; null until a non-empty connection_list has been formatted.
         */
        private String connectionStr;
        /**
         * Cache for getIndustryStr; set to an empty string rather than left null when
         * industry_list is empty.
         */
        private String industryStr;
        public int source_channel;
        public String qidian_wpa_url;
        public String vip_company_status_desc;
        public int vip_company_id;
        public int vip_company_status;
        public int vip_type;

        /**
         * Joins the real_name of at most the first three connections with full-width commas and
         * ends with the total count. For example, four connections A, B, C, D give "A，B，C等4位认识Ta
         * >", and one connection A gives "A等1位认识Ta >". When connection_list is null or empty
         * nothing is cached and null is returned, so the check repeats on every call.
         */
        public String getConnectionStr() {
            if (connectionStr == null && ListUtils.isNotEmpty(connection_list)) {
                int size = connection_list.size();
                StringBuffer stringBuffer = new StringBuffer();
                // Caps the names shown at three, while size still reports the full list length in
                // the suffix.
                int n = Math.min(3, size);
                for (int i = 0; i < n; i++) {
                    stringBuffer.append(connection_list.get(i).real_name);
                    if (i == n - 1) {
                        stringBuffer.append("等"+size+"位认识Ta >");
                    } else {
                        stringBuffer.append("，");
                    }
                }
                connectionStr = stringBuffer.toString();
            }
            return connectionStr;
        }

        /**
         * Joins every industry_name with a plain comma and no spaces, so two industries X and Y
         * give "X,Y". A null or empty industry_list caches "", so unlike getConnectionStr this
         * never returns null.
         */
        public String getIndustryStr() {
            if (industryStr == null) {
                if (ListUtils.isEmpty(industry_list)) {
                    industryStr = "";
                } else {
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < industry_list.size(); i++) {
                        sb.append(industry_list.get(i).industry_name);
                        // Skips the separator after the last entry so the string has no trailing
                        // comma.
                        if (i != industry_list.size() - 1) {
                            sb.append(",");
                        }
                    }
                    industryStr = sb.toString();
                }
            }
            return industryStr;
        }

        /**
         * Plain field holder shaped like one industry entry, with sample values shown in its own
         * comment.
         */
        public static class IndustryListBean {
            /**
             * id : 18
             * industry_name : 互联网、电子商务
             * sort : 0
             * card_num : 171
             * status : 1
             * create_admin :
             * create_time : 0
             * update_admin :
             * update_time : 0
             * disable : 0
             */

            public int id;
            public String industry_name;
            public int sort;
            public int card_num;
            public int status;
            public String create_admin;
            public int create_time;
            public String update_admin;
            public int update_time;
            public int disable;
        }
    }
}
