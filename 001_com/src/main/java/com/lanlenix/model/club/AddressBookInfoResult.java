/*
 * Holds the detail of one contact card: its contact fields, the relationship flags in both
 * directions, and the industries and mutual acquaintances attached to it. getConnectionStr turns
 * the acquaintance list into a one-line summary and keeps it in a private cache.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;
import com.lanlenix.utils.ListUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 人脉名片详情result
 */
public class AddressBookInfoResult  extends BaseEntity {

    public DataBean data;

    public static class DataBean implements Serializable{

        public long id;
        public int user_id;
        public String name;
        public String company;
        public String job;
        public String telephone;
        public String cellphone;
        public String qq;
        public String we_chat;
        public String email;
        public String main_product;
        public String address;
        public String fax;
        public String website;
        public String cover_img;//封面图
        public String back_img;
        public int group_id;
        public int relationship;//我和ta的关系
        public int approval_status;//认证状态
        public String avatar;//头像url
        public String ecard_url;//电子名片的链接
        public String company_type;//公司类型
        public int vip_type;
        public int is_public;//是否公开
        public int vip_status;//vip状态
        public long create_time;
        public int is_auth;
        public int relationship_him;//他和我的关系
        public String group_name;
        public int club_card_id;
        public String department;

        public List<IndustryResult.DataBean> industry_list;//行业

        /**
         * Cache for getConnectionStr. It stays null while connection_list is null or empty, so the
         * summary is retried on each call until there is data. Once set, it is never rebuilt.
         */
        private String connectionStr;
        public List<ConnectionData> connection_list;//认识ta的好友列表

        public String more_contact;

        public String getConnectionStr() {
            if (connectionStr == null) {
                if (ListUtils.isNotEmpty(connection_list)) {
                    int total = connection_list.size();
                    StringBuffer stringBuffer = new StringBuffer();
                    // Shows at most three names joined by a full-width comma, then appends the
                    // total count after the last name shown. For example, five entries A to E give
                    // "A，B，C等5位认识Ta >", and one entry A gives "A等1位认识Ta >".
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
    }
}
