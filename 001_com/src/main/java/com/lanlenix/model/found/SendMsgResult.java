/*
 * Carries a message id, its long time value, and the request's local_id, all inside data.
 */
package com.lanlenix.model.found;

import com.lanlenix.model.BaseEntity;

/**
 * 录入信息后服务器返回
 */
public class SendMsgResult extends BaseEntity {

    public SendMsgResultData data;

    public class SendMsgResultData {
        public long msg_id;     // 消息ID
        public long msg_time;   // 时间戳(纳秒)
        public String local_id; // 前端生成的本次请求id
    }
}
