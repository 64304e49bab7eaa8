package com.lanlenix.model.my;

import com.lanlenix.model.BaseEntity;

import java.util.List;

/**
 * Unread count reply.
 */
public class UnReadSizeResult extends BaseEntity {
    public List<UnReadSize> data;

    /** One message type's unread count, as the hybrid pages read it. */
    public static class UnReadSize {
        public int msg_type;
        public int size;

        public UnReadSize(int msg_type, int size) {
            this.msg_type = msg_type;
            this.size = size;
        }
    }
}
