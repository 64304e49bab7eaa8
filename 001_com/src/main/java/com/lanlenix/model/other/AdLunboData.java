/*
 * Plain data holder for one carousel or pop-up entry of an ad page; it has no logic beyond
 * constructors and accessors. Fields fall into two groups: the first five describe the picture and
 * its link, and the rest hold pop-up text and support contacts. All state is private and reached
 * only through the getters and setters below.
 */
package com.lanlenix.model.other;

/**
 * 类说明 广告页轮播信息
 */
public class AdLunboData {
    //<editor-fold desc="原始属性">
    private long id;
    private String pic_url;
    private String name;
    private String link_url;
    private String phoneNum;
    //</editor-fold>

    public AdLunboData() {
    }

    /**
     * Sets only the picture address; id stays 0, is_app_popup stays false and every other String
     * stays null, so callers reading other fields must handle those defaults.
     */
    public AdLunboData(String pic_url) {
        this.pic_url = pic_url;
    }

    //<editor-fold desc="新添加属性">
    private boolean is_app_popup;
    private String popup_title;
    private String popup_description;
    private String more_info_url;
    private String wechat_support_url;
    private String customer_service_phone;

    /**
     * Arguments are assigned in the same order as the fields are declared, original group first,
     * so swapping two adjacent String parameters at a call site compiles silently but mixes up
     * URLs or phone numbers.
     */
    public AdLunboData(long id, String pic_url, String name, String link_url, String phoneNum, boolean is_app_popup, String popup_title, String popup_description, String more_info_url, String wechat_support_url, String customer_service_phone) {
        this.id = id;
        this.pic_url = pic_url;
        this.name = name;
        this.link_url = link_url;
        this.phoneNum = phoneNum;
        this.is_app_popup = is_app_popup;
        this.popup_title = popup_title;
        this.popup_description = popup_description;
        this.more_info_url = more_info_url;
        this.wechat_support_url = wechat_support_url;
        this.customer_service_phone = customer_service_phone;
    }

    /**
     * customer_service_phone is a separate field from phoneNum; setting one does not change the
     * other.
     */
    public String getCustomer_service_phone() {
        return customer_service_phone;
    }

    public void setCustomer_service_phone(String customer_service_phone) {
        this.customer_service_phone = customer_service_phone;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * The accessor name follows the field name is_app_popup, which gives the doubled "Is" prefix.
     */
    public boolean isIs_app_popup() {
        return is_app_popup;
    }

    public void setIs_app_popup(boolean is_app_popup) {
        this.is_app_popup = is_app_popup;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getMore_info_url() {
        return more_info_url;
    }

    public void setMore_info_url(String more_info_url) {
        this.more_info_url = more_info_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getPopup_description() {
        return popup_description;
    }

    public void setPopup_description(String popup_description) {
        this.popup_description = popup_description;
    }

    public String getPopup_title() {
        return popup_title;
    }

    public void setPopup_title(String popup_title) {
        this.popup_title = popup_title;
    }

    public String getWechat_support_url() {
        return wechat_support_url;
    }

    public void setWechat_support_url(String wechat_support_url) {
        this.wechat_support_url = wechat_support_url;
    }
    //</editor-fold>
}
