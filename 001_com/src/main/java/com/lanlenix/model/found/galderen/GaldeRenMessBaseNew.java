package com.lanlenix.model.found.galderen;

import com.lanlenix.model.BaseEntity;

/** The conversations of the message list, newest last message first. */
public class GaldeRenMessBaseNew extends BaseEntity {
    public Conversation[] data;

    public static class Conversation {
        public int other_uid;
        public int sub_type;
        public String msg_content;
        public long msg_time;
        public int unread_number;
    }
}
