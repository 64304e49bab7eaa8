/*
 * Reply model for one card: getData() gives a DataBean whose fields have getters only, except
 * remark.
 */
package com.lanlenix.model.found.galderen;

import com.lanlenix.model.BaseEntity;

/**
 * A user's business card as its owner or another user sees it.
 */
public class BusinessCardDetail extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An int, the same type as the user ids in ChatFriendInfo and BossRemark.
         */
        private int other_id;
        private String real_name;
        private String nickname;
        private String remark;
        private String avatar;
        private String company_name;
        private String cellphone;
        private String wechat;
        private String email;

        public int getOther_id() { return other_id; }
        public String getReal_name() { return real_name; }
        public String getNickname() { return nickname; }
        public String getRemark() { return remark; }
        /**
         * The only setter, so a new remark can be applied in place to the loaded card without
         * reloading it, and nothing here saves it anywhere.
         */
        public void setRemark(String remark) { this.remark = remark; }
        public String getAvatar() { return avatar; }
        public String getCompany_name() { return company_name; }
        public String getCellphone() { return cellphone; }
        public String getWechat() { return wechat; }
        public String getEmail() { return email; }
    }
}
