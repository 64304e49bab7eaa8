/*
 * Holds a list of messages and their last_msg_time. Each message carries ids, type codes, content,
 * a deletion flag and a send status, and it formats its own date on demand.
 */
package com.lanlenix.model.found;

import com.lanlenix.model.BaseEntity;
import com.lanlenix.utils.StringUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import datetime.DateUtils;

/**
 * 直播室和历史消息
 */
public class LiveMsgs extends BaseEntity {

    public LiveMsgsData data;

    public static class LiveMsg implements Serializable {
        /**
         * These are the values for status; a new instance starts at 0, which is the success value.
         */
        public static final int status_success = 0;
        public static final int status_sending = 1;
        public static final int status_fail    = 2;

        public int    status;
        public String local_id;
        public long   msg_id;
        public int    uid;
        public int    msg_type;   // 消息类型，1聊天室、2直播室
        public int    sub_type;   // 子消息类型，1文字消息、2播报消息、3主播消息
        public long   msg_time;
        public String msg_content;
        public boolean isDel;// 是否已被删除

        private String dateStr;

        /**
         * Divides msg_time by 1,000,000 before building a Date, which takes milliseconds; for
         * example, 1,500,000,000,000,000,000 becomes 1,500,000,000,000. The yyyy-MM-dd text is
         * then cached, so later changes to msg_time do not refresh it.
         */
        public String getDateStr() {
            if (StringUtils.isEmpty(dateStr)) {
                dateStr = DateUtils.formatDate("yyyy-MM-dd", new Date(msg_time / 1000000));
            }
            return dateStr;
        }
    }

    public class LiveMsgsData {

        public List<LiveMsg> message_list;

        public String        last_msg_time;
    }
}
