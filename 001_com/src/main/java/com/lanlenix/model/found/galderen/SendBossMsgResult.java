package com.lanlenix.model.found.galderen;

import com.lanlenix.model.BaseEntity;

/**
 * The server's answer to a sent chat message: its id, the local id it was sent with, and the
 * ids a card exchange or offer got.
 */
public class SendBossMsgResult extends BaseEntity {
    public Data data;

    public static class Data {
        public long msg_id;
        public String local_id;
        public long exchange_id;
        public long bid_id;
        /** False when a post card was not created (the post was already sent to this user). */
        public boolean created = true;
    }
}
