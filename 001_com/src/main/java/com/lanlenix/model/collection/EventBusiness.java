/*
 * Names a business area for analytics events. LogFlowData turns the data JSON of an "e" flow with
 * event type 10001 into this class through Gson. The constants list the names such a flow can
 * carry.
 */
package com.lanlenix.model.collection;

public class EventBusiness {
    public static final String EVENT_BUSINESS_NAME_CLUB    = "商友圈";
    public static final String EVENT_BUSINESS_NAME_WALL    = "找人脉";
    public static final String EVENT_BUSINESS_NAME_REPORT  = "报告";
    public static final String EVENT_BUSINESS_NAME_CARDS   = "名片夹";
    public static final String EVENT_BUSINESS_NAME_GROUP   = "我的行业群";
    public static final String EVENT_BUSINESS_NAME_LIVE    = "直播";
    public static final String EVENT_BUSINESS_NAME_RADAR   = "人脉雷达";
    public static final String EVENT_BUSINESS_NAME_EXPERT  = "专家服务";
    public static final String EVENT_BUSINESS_NAME_MEETING = "会议";
    public static final String EVENT_BUSINESS_NAME_MYCARD  = "个人名片";
    public static final String EVENT_BUSINESS_NAME_COMPANYCARD  = "企业名片";
    public static final String EVENT_BUSINESS_NAME_SENDCARD = "发名片";
    public static final String EVENT_BUSINESS_NAME_POTENTIAL = "潜客推荐";

    /**
     * Gson fills this from the JSON key of the same name, so renaming the field breaks that
     * mapping; it stays null when the key is absent.
     */
    public String name;

    public EventBusiness(String name) {
        this.name = name;
    }
}
