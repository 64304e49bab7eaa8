package com.lanlenix.model.found;

/**
 * 直播室 录入消息被删除的推送数据
 */
public class LiveWsDelNoticeData {

    /**
     * In milliseconds, unlike the nanosecond msg_time of messages.
     */
    public long operation_time; //操作时间戳，单位ms
    public long origin_msg_id;  //被删除的消息id
}
