package com.lanlenix.utils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.found.LiveWsCloseNoticeData;
import com.lanlenix.model.found.LiveWsDelNoticeData;
import com.lanlenix.model.found.LiveWsMsgData;
import com.lanlenix.model.found.galderen.BusinessProductMsg;
import com.lanlenix.model.found.galderen.CardMsg;
import com.lanlenix.model.found.galderen.ChatLiveMsg;
import com.lanlenix.model.found.galderen.ImgMsg;
import com.lanlenix.model.found.galderen.Msg;
import com.lanlenix.model.found.galderen.OfferMsg;
import com.lanlenix.model.found.galderen.PostMsg;
import com.lanlenix.model.found.galderen.TextMsg;

/**
 * The content of chat messages (msg_content, by sub type: 1 text, 2 image, 3-5 business card,
 * 6-8 offer, 9 post, 10 live message, 100 business post) and the frames of the live-room socket.
 */
public class MessageUtils {

    private static Class<?> contentClass(int subType) {
        switch (subType) {
            case 1: return TextMsg.class;
            case 2: return ImgMsg.class;
            case 3: case 4: case 5: return CardMsg.class;
            case 6: case 7: case 8: return OfferMsg.class;
            case 9: return PostMsg.class;
            case 10: return ChatLiveMsg.class;
            case 100: return BusinessProductMsg.class;
            default: return null;
        }
    }

    /**
     * Fills msg.msgContent from msg_content. Text and images may come as plain text (the text, the
     * image's address) rather than JSON.
     */
    public static void normalizeMsg(Msg msg) {
        String raw = msg.getMsg_content() == null ? "" : msg.getMsg_content();
        Class<?> cls = contentClass(msg.getSub_type());
        Object content = raw.trim().startsWith("{") && cls != null ? JsonUtils.fromJson(raw, cls) : null;
        if (content == null && msg.getSub_type() == 1) {
            TextMsg text = new TextMsg();
            text.content = raw;
            content = text;
        } else if (content == null && msg.getSub_type() == 2) {
            ImgMsg image = new ImgMsg();
            image.images = raw;
            content = image;
        } else if (content == null && cls != null) {
            try {
                content = cls.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        msg.msgContent = content;
    }

    public static String serializeContent(Msg msg) {
        return JsonUtils.toJson(msg.msgContent);
    }

    /** The line a conversation shows for its last message. */
    public static String buildPreview(int subType, String content) {
        switch (subType) {
            case 1:
                Msg msg = new Msg();
                msg.setSub_type(1);
                msg.setMsg_content(content);
                normalizeMsg(msg);
                return ((TextMsg) msg.msgContent).content;
            case 2: return "[图片]";
            case 3: case 4: case 5: return "[名片]";
            case 6: case 7: case 8: return "[报价]";
            case 9: return "[商品]";
            case 10: return "[直播]";
            case 100: return "[商机]";
            default: return "";
        }
    }

    /** The "cmd" of a socket frame, null when the text is not a JSON object. */
    public static String getCmd(String text) {
        try {
            JsonObject frame = JsonParser.parseString(text).getAsJsonObject();
            return frame.has("cmd") ? frame.get("cmd").getAsString() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The answer to login and enter_room; the data of msg, del_notice and close_room_notice. */
    public static Object parse(String text, String cmd) {
        JsonObject frame = JsonParser.parseString(text).getAsJsonObject();
        String data = frame.has("data") ? frame.get("data").toString() : "{}";
        switch (cmd) {
            case "msg": return JsonUtils.fromJson(data, LiveWsMsgData.class);
            case "del_notice": return JsonUtils.fromJson(data, LiveWsDelNoticeData.class);
            case "close_room_notice": return JsonUtils.fromJson(data, LiveWsCloseNoticeData.class);
            default: return JsonUtils.fromJson(text, BaseEntity.class);
        }
    }
}
