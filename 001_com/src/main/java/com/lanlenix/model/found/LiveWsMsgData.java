/*
 * Pairs a raw string body with a head of ids, types and timing; the head class is non-static, so
 * it needs an enclosing LiveWsMsgData instance.
 */
package com.lanlenix.model.found;

/**
 * 直播室录入和删除消息
 */
public class LiveWsMsgData {

    public String msg_body;
    public MsgHead msg_head;

    public class MsgHead{
        public long live_room_id; //直播ID
        public int sub_type;    //子消息类型
        public int msg_id;      //消息ID
        public int uid;         //用户ID
        public long msg_time;   //消息时间戳，精度为纳秒
        public String local_id; //用于前段生成，用于iPhone本地做消息重复判断
        public int msg_type;    //消息类型
    }
}
