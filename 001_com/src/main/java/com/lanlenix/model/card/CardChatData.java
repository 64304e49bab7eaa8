/*
 * Flattens a live socket message into one chat record by copying its head fields and body.
 */
package com.lanlenix.model.card;

import com.lanlenix.model.found.WsLiveMsg;


public class CardChatData {
    public int uid;
    public String name;
    public int msg_id;
    public int msg_type;
    public int sub_type;
    public long msg_time;
    public String local_id;
    public long live_room_id;
    public String msg_body;
    public int receiver_id;

    /**
     * This constructor never sets name or receiver_id, so they stay null and 0. The message must
     * have a non-null msg_head, or the first read throws NullPointerException.
     */
    public CardChatData(WsLiveMsg.LiveWsMsg liveWsMsg) {
        uid = liveWsMsg.msg_head.uid;
        msg_id = liveWsMsg.msg_head.msg_id;
        msg_type = liveWsMsg.msg_head.msg_type;
        sub_type = liveWsMsg.msg_head.sub_type;
        msg_time = liveWsMsg.msg_head.msg_time;
        local_id = liveWsMsg.msg_head.local_id;
        live_room_id = liveWsMsg.msg_head.live_room_id;
        msg_body = liveWsMsg.msg_body;
    }
}
