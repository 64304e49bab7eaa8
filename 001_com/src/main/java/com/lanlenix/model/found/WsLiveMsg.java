/*
 * Decodes one live-room socket frame in two passes. First the whole frame is bound to this class
 * for type and cmd, then cmd chooses which message field to fill. login and enter_room are read
 * from the frame itself, and every other cmd from its data object. Fields for other cmds stay
 * null, so callers branch on cmd or on the non-null field, and any parse failure gives null.
 */
package com.lanlenix.model.found;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * A live room socket frame {"type":..,"cmd":..,"code":..,"data":{..}}: fromJson fills the part
 * that its cmd names (the answers to login and enter_room are the frame itself, the rest its data).
 */
public class WsLiveMsg {

    public int type;
    public String cmd;

    public CodeMsg loginMsg;
    public EnterRoomMsg enterRoomMsg;
    public LiveWsMsg chatMsg;
    public LiveWsMsg liveMsg;
    public SwitchCustomStatusMsg switchCustomStatusMsg;
    public LiveWsCloseNoticeData closeNoticeMsg;
    public RoomInfoNoticeMsg roomInfoNoticeMsg;
    public DelNoticeMsg delNoticeMsg;
    public WsMarketOp wsMarketOp;

    /** The frame, or null when the text is no JSON object with a cmd. */
    public static WsLiveMsg fromJson(String json) {
        try {
            Gson gson = new Gson();
            // Throws for malformed text or for JSON that is not an object, such as an array, and
            // the catch turns both into null.
            JsonObject frame = JsonParser.parseString(json).getAsJsonObject();
            WsLiveMsg m = gson.fromJson(frame, WsLiveMsg.class);
            // Frames without cmd are rejected before the switch, where a null string would throw a
            // NullPointerException.
            if (m.cmd == null) return null;
            // A frame with no data key gets an empty object, so the data-based cases still return
            // an object with default fields instead of null.
            JsonElement data = frame.has("data") ? frame.get("data") : new JsonObject();
            switch (m.cmd) {
                // login carries code and msg at the frame's top level, not inside data.
                case "login": m.loginMsg = gson.fromJson(frame, CodeMsg.class); break;
                case "enter_room":
                    // enter_room is parsed twice: code and msg come from the frame, then
                    // live_room_info comes from inside data and replaces whatever the frame pass
                    // put there.
                    m.enterRoomMsg = gson.fromJson(frame, EnterRoomMsg.class);
                    m.enterRoomMsg.live_room_info = gson.fromJson(data, EnterRoomMsg.class).live_room_info;
                    break;
                case "chat": m.chatMsg = gson.fromJson(data, LiveWsMsg.class); break;
                case "msg": m.liveMsg = gson.fromJson(data, LiveWsMsg.class); break;
                case "switch_custom_status": m.switchCustomStatusMsg = gson.fromJson(data, SwitchCustomStatusMsg.class); break;
                case "close_room_notice": m.closeNoticeMsg = gson.fromJson(data, LiveWsCloseNoticeData.class); break;
                case "room_info_notice": m.roomInfoNoticeMsg = gson.fromJson(data, RoomInfoNoticeMsg.class); break;
                case "del_notice": m.delNoticeMsg = gson.fromJson(data, DelNoticeMsg.class); break;
                // Any other cmd, unknown ones included, becomes a WsMarketOp read from data, and a
                // data object lacking both keys still yields id 0 and null info.
                default: m.wsMarketOp = gson.fromJson(data, WsMarketOp.class); break;
            }
            return m;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static class CodeMsg {
        public int code;
        public String msg;
    }

    public static class EnterRoomMsg extends CodeMsg {
        public RoomInfo live_room_info;
    }

    public static class RoomInfo {
        public long id;
        public int online_count;
    }

    /** A chat or room message (see LiveWsMsgData, which holds the same head fields). */
    public static class LiveWsMsg {
        public String msg_body;
        public MsgHead msg_head;

        public static class MsgHead {
            public long live_room_id;
            public int sub_type;
            public int msg_id;
            public int uid;
            /** Nanoseconds. */
            public long msg_time;
            public String local_id;
            public int msg_type;
            public String name;
            public String show_time;
            public String card_info;
            public int has_refer;
            public long refer_msg_id;
            public long refer_user_id;
            public String refer_message_info;
            public String refer_card_info;
        }
    }

    public static class SwitchCustomStatusMsg {
        public long live_room_id;
        public int custom_status;
    }

    public static class RoomInfoNoticeMsg {
        public long live_room_id;
        public int online_cout;
    }

    public static class DelNoticeMsg extends LiveWsDelNoticeData {
    }

    /** A marketing or advert position change: the item's id and its JSON. */
    public static class WsMarketOp {
        public long id;
        public String info;
    }
}
