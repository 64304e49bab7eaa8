/*
 * Holds one page of the card wall: paging counts, a limit with its message, and a list of card
 * entries. Each entry derives three display strings from its fields: a summary of up to three
 * acquaintances, a comma-joined list of industries, and a position prefix. The first two are
 * cached in private fields once they are built; BusinessCardInfoResult also reuses
 * IndustryListBean.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;
import com.lanlenix.utils.ListUtils;

import java.util.List;

public class CardWallListResult extends BaseEntity{

    public DataBean data;

    public static class DataBean {
        public int page;
        public int count;
        public String limit_msg;
        public int limit;
        public List<ListBean> list;

        public static class ListBean {
            public long id;
            public int user_id;
            public int approval_status;
            public String reason;
            public long encrypt_card_id;
            public String real_name;
            public String company_name;
            public String position;
            public String telephone;
            public String cellphone;
            public int province_id;
            public int city_id;
            public String main_product;
            public int is_public;
            public String company_type;
            public String avatar;
            public long create_time;
            public long update_time;
            public String admin_email;
            public int is_auth;
            public int vip_status;
            public int vip_type;
            public String card_url;

            public int source_channel;
            //是否和自己认识
            public int relationship;
            public String company_business_tags;
            public List<IndustryListBean> industry_list;

            public List<ConnectionData> connection_list;//认识ta的好友列表
            /**
             * Cache for getConnectionStr. It remains null while connection_list is null or empty,
             * so such calls return null and retry each time.
             */
            private String connectionStr;

            public String address;//企业地址
            public int relationship_him;

            public String getConnectionStr() {
                if (connectionStr == null) {
                    if (ListUtils.isNotEmpty(connection_list)) {
                        int total = connection_list.size();
                        StringBuffer stringBuffer = new StringBuffer();
                        // Caps the names at three, but the total after the last name counts the
                        // whole list; for example, four entries A to D give "A，B，C等4位认识Ta >".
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
             * Cache for getIndustryStr. Unlike connectionStr, it is set to the empty string when
             * there are no industries, so it is built at most once.
             */
            private String industryStr;

            public String getIndustryStr() {
                if (industryStr == null) {
                    if (ListUtils.isEmpty(industry_list)) {
                        industryStr = "";
                    } else {
                        StringBuffer stringBuffer = new StringBuffer();
                        for (int i=0;i<industry_list.size(); i++) {
                            stringBuffer.append(industry_list.get(i).industry_name);
                            // No comma follows the last name; for example, A and B give "A,B".
                            if (i != industry_list.size() - 1) {
                                stringBuffer.append(",");
                            }
                        }
                        industryStr = stringBuffer.toString();
                    }
                }

                return industryStr;
            }

            public String getShowPosition() {
                // Only an exactly empty position returns an empty string. Any other value is
                // followed by a slash with two spaces on each side, so "Manager" gives "Manager  /
                // ", ready for more text to follow.
                if ("".equals(position)) {
                    return "";
                } else {
                    return position + "  /  ";
                }
            }

            public static class IndustryListBean {

                public long id;

                public String industry_name;
                public int sort;
                public int status;
                public int card_num;
                public int disable;
                public String create_admin;
                public String update_admin;
                public long create_time;
                public long update_time;
            }
        }
    }

}
