/*
 * Response entity whose data carries display counts per message type, a list of messages, and a
 * last message time stored as a string. The inner classes are non-static, so each instance is tied
 * to an enclosing MessageList. Message declares no fields.
 */
package com.lanlenix.model.mallCenter;

import com.lanlenix.model.BaseEntity;

import java.util.List;

/**
 * description :
 * Use to define the DATA variable of this class.
 *
 */
public class MessageList extends BaseEntity {
    public MessageLists data;

    public class Message_Display {
        public int msg_type;
        public int amount;
        public int unread_amount;
    }

    public class Message_list {
        public int msg_id;
        public int msg_type;
        public String msg_content;
        public long msg_time;
        public int msg_status;
        public int sub_type;
        public String broadcast_msgid; //广播消息id
    }

    public class MessageLists {
        public List<Message_Display> message_dispaylist;
        public List<Message_list> message_list;
        public String last_msg_time;
    }

    public class Message {

    }
}
