package com.lanlenix.model.found.galderen;

import com.lanlenix.model.BaseEntity;

/**
 * A "notice" pushed on the message socket: the head says who sent what; msg_body is the content
 * as JSON text.
 */
public class WsNoticeData extends BaseEntity {
    public MsgHead msg_head;
    public String msg_body;

    public static class MsgHead {
        public long msg_id;
        public int msg_type;
        public int sub_type;
        public int uid;
        public int sender_uid;
        public long msg_time;
        public String msg_timeview;
    }
}
