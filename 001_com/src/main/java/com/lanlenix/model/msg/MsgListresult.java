/*
 * Response extending BaseEntity whose data nests a list of message entries; every member is a
 * public field with no behavior.
 */
package com.lanlenix.model.msg;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class MsgListresult extends BaseEntity {

    public DataBean data;

    public static class DataBean {
        public List<MessageListBean> message_list;

        public static class MessageListBean {
            public String msg_timeview;
            public int msg_type;
            public String msg_content;
            public int sub_type;
            public int msg_status;
            public String jump_param;
            public String title;
            /**
             * msg_time is a long, kept separate from the String msg_timeview field above.
             */
            public long msg_time;
            public String jump_type;
            public String broadcast_msgid;
            public long msg_id;
        }
    }
}
