package com.lanlenix.model.found.galderen;

import com.lanlenix.model.BaseEntity;

import java.util.List;

/** A page of chat history with one user, newest first; last_msg_time is the next page's cursor. */
public class BossMsg extends BaseEntity {
    public Data data;

    public static class Data {
        public long last_msg_time;
        public List<Msg> message_list;
    }
}
