/*
 * Carries a room id and a closing time for a close notice.
 */
package com.lanlenix.model.found;

/**
 * 直播室关闭通知消息
 */
public class LiveWsCloseNoticeData {

    public long live_room_id;       //直播室ID
    public long operation_time;     //关闭时间(毫秒)
}
