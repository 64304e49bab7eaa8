/*
 * One row in the live-room lists that NewestTopicResult and PastTopicResult return.
 */
package com.lanlenix.model.quotelive;

/**
 * 类说明 直播间列表项信息
 */
public class LiveListInfo {
    public String background;

    public int id;
    public String name;
    public String topic_brief;
    public int club_id;
    public int status;
    public int page_view;
    public int is_subscribe;
    public int click_count;
    public int custom_status;
    public long start_time;
    public int live_type;
    public String service_id;
    /**
     * The only boolean here; other flags such as is_subscribe are ints.
     */
    public boolean isAuth;// true服务有权限，false则没权限
    public String service_number;
    public String topic_brief_txt;
    public String service_price;
    public String planning;
}
