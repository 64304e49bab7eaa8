/*
 * Holds a list of boost records, each linking a sharing user, given by share_user_id and
 * share_phone, to a user record with names, contact details and four long timestamps.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class ShareFriendBoostResult extends BaseEntity {

    public List<DataBean> data;

    public static class DataBean {
        public int id;
        public int share_user_id;
        public String share_phone;
        public int user_id;
        public String nick_name;
        public String real_name;
        public String company_name;
        public String avatar;
        public String phone;
        public String admin_email;
        public long reg_time;
        public long card_time;
        public long create_time;
        public long update_time;
    }
}
