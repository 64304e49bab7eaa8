/*
 * Persisted user profile model holding identity, contact, login binding, company status and
 * subscription time fields, plus a list of service memberships. Most scalar fields have plain
 * getters and setters with no checks. Each UserServiceInfo entry decides whether it is still
 * active by parsing its end_time string and comparing it with the current clock. The same entry
 * type also serves as the element of UserVipInfo's data list.
 */
package com.lanlenix.model;

import java.util.Date;
import java.util.List;

import datetime.DateUtils;

public class UserInfo extends CommonEntity {

    public String business_type;
    public int user_id;
    public String unique_id;
    /**
     * Takes the user_type codes noted in UserInfoResult; this class stores the int as is.
     */
    public int user_type;
    public String nickname;
    public int sex;
    public String birth;
    public String avatar;
    public String cellphone;
    public String email;
    public int is_verified;
    public String description;
    public String wechat;
    public int company_id;
    public String company_name;
    public String real_name;
    public String user_name;
    /**
     * These flags are plain booleans, false until set, and no method here reads them.
     */
    public boolean need_set_password;
    public boolean weibo_binded;
    public boolean wechat_binded;
    public boolean qq_binded;
    public int company_verify_status;
    public int company_verify_level;
    public int company_status;
    /**
     * start_time and end_time are numeric longs with no parsing, unlike the string times in
     * UserServiceInfo that need a date pattern.
     */
    public long start_time;
    public long end_time;
    public String contact_company;
    public long ly_open_time;  //分析师开通时间时间戳
    public long ly_end_time;    //分析师到期时间时间戳
    public long zx_start_time;   //资讯开通时间
    public long zx_end_time;    //资讯到期时间
    public int zx_user_type;    //用户类型：1、试用；2、正式；3、到期
    public int ly_user_type;
    public int power;   //  用户权限：201：机会点灯标示，202：年底行情标识，203：易企通标识; 300管理员

    /**
     * Stays null unless populated, so callers iterating it need a null check.
     */
    public List<UserServiceInfo> membership_list;

    public String getAvatar() {
        return avatar;
    }

    public String getBirth() {
        return birth;
    }

    public String getCellphone() {
        return cellphone;
    }

    public int getCompany_id() {
        return company_id;
    }

    public int getCompany_status() {
        return company_status;
    }

    public String getEmail() {
        return email;
    }

    public long getEnd_time() {
        return end_time;
    }

    public long getLy_end_time() {
        return ly_end_time;
    }

    public long getLy_open_time() {
        return ly_open_time;
    }

    public int getLy_user_type() {
        return ly_user_type;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPower() {
        return power;
    }

    public int getSex() {
        return sex;
    }

    public long getStart_time() {
        return start_time;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public void setCompany_status(int company_status) {
        this.company_status = company_status;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    /**
     * Accepts an int and widens it into the long field, so only values within the int range can be
     * set here, while getLy_end_time() returns a long.
     */
    public void setLy_end_time(int ly_end_time) {
        this.ly_end_time = ly_end_time;
    }

    /**
     * Like setLy_end_time(), an int argument widened into the long ly_open_time.
     */
    public void setLy_open_time(int ly_open_time) {
        this.ly_open_time = ly_open_time;
    }

    public void setLy_user_type(int ly_user_type) {
        this.ly_user_type = ly_user_type;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    /**
     * Non-static inner class, so each instance holds a reference to an enclosing UserInfo.
     * UserVipInfo reuses it as its list element type.
     */
    public class UserServiceInfo {
        /**
         * app_name : 商赢宝
         * app_type : smyb
         * start_time : 2020-01-18 10:04:58
         * end_time : 2020-12-31 23:59:59
         * left_months : -0.00114
         * duration_type : 4
         * is_one_time : false
         */

        public String app_name;
        public String app_type;
        public String start_time;
        public String end_time;
        /**
         * A double that may be fractional or negative; isActived() ignores it and judges only from
         * end_time.
         */
        public double left_months;
        public int duration_type;
        public boolean is_one_time;
        public String service_name;
        public int service_id;
        public int is_trial;

        /**
         * 判断时间服务时效是否有效
         */
        public boolean isActived() {
            // end_time must follow the yyyy-MM-dd HH:mm:ss pattern, as in the sample above, for
            // the parse to yield the expiry instant.
            Date endTime = DateUtils.parseDateWithPattern("yyyy-MM-dd HH:mm:ss", this.end_time);
            // Uses a strict after(): an end time equal to the current millisecond counts as
            // inactive, and any end time already passed returns false.
            return endTime.after(new Date());
        }
    }


}
