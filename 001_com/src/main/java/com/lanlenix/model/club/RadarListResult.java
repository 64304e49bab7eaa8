/*
 * Holds one page of radar card results, with count, page and limit alongside the list of Radar
 * records parsed into public fields. Each Radar builds a short summary of mutual connections on
 * demand and caches it in connectionStr. Once computed, the text stays fixed even if
 * connection_list changes later.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;
import com.lanlenix.utils.ListUtils;

import java.util.List;

/**
 * 名片列表返回
 */
public class RadarListResult extends BaseEntity {

    public DataBean data;

    public static class DataBean {
        public int count;
        public int page;
        public int limit;
        public List<Radar> list;


        public static class Radar {

            public long id;
            public String real_name;
            public String avatar;
            public int user_id;
            public int relationship;
            public String company_name;
            public String cellphone;
            public String telephone;
            public String position;
            public int is_public;
            public String main_product;
            public String we_chat;
            public String qq;
            public String fax;
            public String website;
            public String email;
            public String address;
            public String company_type;
            public int seen_count;
            public String city;
            public String province;
            public int relationship_him;
            public int share_type;
            public int vip_status;
            public String reason;
            public int is_auth;
            public String card_url;
            public int city_id;
            public int province_id;
            public String more_contact;
            public String card_front;
            public String card_back;
            public String ecard_url;
            public int contribution;
            public int like_count;
            public String admin_email;
            public int liked_count;
            public int approval_status;
            public int disabled;
            public List<ConnectionData> connection_list;
            /**
             * Cache for getConnectionStr; stays null while connection_list is null or empty.
             */
            private String connectionStr;
            public String qidian_wpa_url;
            public int group_id;
            public String group_name;
            public long encrypt_card_id;
            public long business_info_id;
            public int can_searched;
            public String style;
            public String tags;
            public List<IndustryResult.DataBean> industry_list;
            public String department;
            public String vip_company_status_desc;
            public int vip_type;
            public int show_wall;


            /**
             * Formats at most the first three connection names, separated by full-width commas,
             * then appends the full count. Three connections A, B, C give "A，B，C等3位认识Ta >"; five
             * give the first three names with 5 in the suffix. With no connections it returns null
             * and retries on the next call.
             */
            public String getConnectionStr() {
                if (connectionStr == null && ListUtils.isNotEmpty(connection_list)) {
                    int size = connection_list.size();
                    StringBuffer stringBuffer = new StringBuffer();
                    // n bounds the loop to three names, while size keeps the true total for the
                    // suffix text.
                    int n = Math.min(3, size);
                    for (int i = 0; i < n; i++) {
                        stringBuffer.append(connection_list.get(i).real_name);
                        // The count suffix is attached after the last shown name in place of a
                        // comma, so no separator trails the list.
                        if (i == n - 1) {
                            stringBuffer.append("等" + size + "位认识Ta >");
                        } else {
                            stringBuffer.append("，");
                        }
                    }
                    connectionStr = stringBuffer.toString();
                }
                return connectionStr;
            }
        }
    }
}
