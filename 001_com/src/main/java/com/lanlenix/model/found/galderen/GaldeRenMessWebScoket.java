/*
 * Holds a socket message: a cmd string and data made of a body string plus a head with type,
 * subtype, ids, numeric and display times.
 */
package com.lanlenix.model.found.galderen;

public class GaldeRenMessWebScoket {

    public String cmd;

    public GaldeRenMessWebScoketData data;

    public class GaldeRenMessWebScoketData
    {
        public String msg_body;

        public GaldeRenMessWebScoketDataMsg_head msg_head;
    }

    public class GaldeRenMessWebScoketDataMsg_head
    {
        public int msg_type;

        public long msg_time;

        public int msg_id;

        public String msg_timeview;

        public int sub_type;

        public int uid;

        public int sender_uid;
    }
}
