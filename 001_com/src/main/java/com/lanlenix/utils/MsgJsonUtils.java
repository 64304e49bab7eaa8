/*
 * Converts chat message content between JSON strings and typed objects, and pulls fields out of
 * websocket frames. msgToJson, parseMsgContent and msgPreviewText all branch on the same sub_type
 * codes (1 TextMsg, 2 ImgMsg, 3–5 CardMsg, 6–8 OfferMsg, 9 PostMsg, 10 ChatLiveMsg, 100
 * BusinessProductMsg), so a new type has to be added to each. A caller reads cmd with parseCmd,
 * then passes it to parseWsData. Failures are swallowed and reported as an empty string, null or
 * an unchanged message.
 */
package com.lanlenix.utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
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
import com.lanlenix.model.found.galderen.WsNoticeData;

import org.json.JSONObject;

/**
 * @description 消息实体类转换工具
 */
public class MsgJsonUtils {
    /**
     * Shared by every method; Gson instances are thread-safe, but the field is public and
     * non-final, so replacing it changes all conversions.
     */
    public static Gson gson = new Gson();


    /**
     * 实体类转换为json字符串
     */
    public static String msgToJson(Msg msg) {
        // Stays empty for an unknown sub_type, a null msg, or any exception Gson throws, since the
        // catch below discards it.
        String msgContentStr = "";
        try {
            // The class passed to toJson mirrors the class parseMsgContent uses for the same
            // sub_type.
            switch (msg.getSub_type()) {
                case 1:
                    msgContentStr = gson.toJson(msg.msgContent, TextMsg.class);
                    break;
                case 2:
                    msgContentStr = gson.toJson(msg.msgContent, ImgMsg.class);
                    break;
                case 3:
                case 4:
                case 5:
                    msgContentStr = gson.toJson(msg.msgContent, CardMsg.class);
                    break;
                case 100:
                    msgContentStr = gson.toJson(msg.msgContent, BusinessProductMsg.class);
                    break;
                case 6:
                case 7:
                case 8:
                    msgContentStr = gson.toJson(msg.msgContent, OfferMsg.class);
                    break;
                case 9:
                    msgContentStr = gson.toJson(msg.msgContent, PostMsg.class);
                    break;
                case 10:
                    msgContentStr = gson.toJson(msg.msgContent, ChatLiveMsg.class);
                    break;
            }
        } catch (Exception e) {

        }
        return msgContentStr;
    }

    /**
     * 解析传来的WS数据获取cmd状态
     */
    public static String parseCmd(String response) {
        try {
            // Null when the text is not a JSON object, has no cmd key (get returns null and the
            // chained call throws), or cmd is not a primitive.
            return new JsonParser().parse(response).getAsJsonObject().get("cmd").getAsString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 解析传来的WS数据获取data对象
     */
    public static Object parseWsData(String response, String cmd) {
        Object resultObj = null;
        try {
            // data must itself be a JSON object; a missing or non-object data, or a null cmd
            // reaching the switch, throws and yields null.
            JsonObject dataObject = new JsonParser().parse(response).getAsJsonObject().get("data").getAsJsonObject();
            switch (cmd) {
                // login and enter_room both decode to BaseEntity, and notice and transmit both
                // decode to WsNoticeData; any other cmd leaves the result null.
                case "login":
                    resultObj = gson.fromJson(dataObject, new TypeToken<BaseEntity>() {
                    }.getType());
                    break;
                case "enter_room":
                    resultObj = gson.fromJson(dataObject, new TypeToken<BaseEntity>() {
                    }.getType());
                    break;
                case "msg":
                    resultObj = gson.fromJson(dataObject, new TypeToken<LiveWsMsgData>() {
                    }.getType());
                    break;
                case "del_notice":
                    resultObj = gson.fromJson(dataObject, new TypeToken<LiveWsDelNoticeData>() {
                    }.getType());
                    break;
                case "close_room_notice":
                    resultObj = gson.fromJson(dataObject, new TypeToken<LiveWsCloseNoticeData>() {
                    }.getType());
                    break;
                case "notice":
                    resultObj = gson.fromJson(dataObject, new TypeToken<WsNoticeData>() {
                    }.getType());
                    break;
                case "transmit":
                    resultObj = gson.fromJson(dataObject, new TypeToken<WsNoticeData>() {
                    }.getType());
                    break;
            }
        } catch (Exception e) {

        }
        return resultObj;
    }


    /**
     * 解析传来的json获取method状态
     */
    public static String parseMethod(String response) {
        try {
            // Same rules as parseCmd, reading method instead.
            return new JsonParser().parse(response).getAsJsonObject().get("method").getAsString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 提取消息结构中的对应字符串字段
     */
    public static String extractMsgText(String msgContent, int msgPostType) {
        try {
            // Type 3 content is already plain text; type 2 yields the title field and every other
            // type the msg_content field.
            if (msgPostType == 3) {
                return msgContent;
            } else if (msgPostType == 2) {
                JSONObject jsonObject = new JSONObject(msgContent);
                return JsonUtils.getString(jsonObject, "title");
            } else {
                JSONObject jsonObject = new JSONObject(msgContent);
                return JsonUtils.getString(jsonObject, "msg_content");
            }
        } catch (Exception e) {
            // 解析失败时非标题类型返回原内容
            if (msgPostType != 2) {
                return msgContent;
            }
        }
        // Reached only when type 2 fails to parse: "hello" with type 2 returns the empty string,
        // while with type 1 the catch returns "hello".
        return "";
    }

    /**
     * 判断消息文字预览
     */
    public static String msgPreviewText(int sub_type, String content) {
        String dispalyText = "";
        // Only type 1 parses the content; all other types map to a fixed bracketed label, with 9
        // and 10 sharing one and unknown types getting a fallback.
        switch (sub_type) {
            case 1:
                try {
                    // Malformed JSON throws, and null or empty content makes fromJson return null
                    // so reading content throws; both leave the preview empty.
                    dispalyText = gson.fromJson(content, TextMsg.class).content;
                } catch (Exception e) {
                }
                break;
            case 2:
                dispalyText = "[图片]";
                break;
            case 3:
            case 4:
            case 5:
                dispalyText = "[名片]";
                break;
            case 100:
                dispalyText = "[商机]";
                break;
            case 6:
            case 7:
            case 8:
                dispalyText = "[报价]";
                break;
            case 9:
                dispalyText = "[沟通]";
                break;
            case 10:
                dispalyText = "[沟通]";
                break;
            default:
                dispalyText = "[未知消息]";
                break;
        }
        return dispalyText;
    }

    /**
     * 解析消息实体类
     */
    public static void parseMsgContent(Msg msg) {
        try {
            // Reads the raw string from getMsg_content and stores the typed object in msgContent.
            // An unknown sub_type or a parse failure, which throws before the assignment, leaves
            // msgContent unchanged. Null content makes fromJson return null, which is then stored.
            switch (msg.getSub_type()) {
                case 1:
                    msg.msgContent = gson.fromJson(msg.getMsg_content(), TextMsg.class);
                    break;
                case 2:
                    msg.msgContent = gson.fromJson(msg.getMsg_content(), ImgMsg.class);
                    break;
                case 3:
                case 4:
                case 5:
                    msg.msgContent = gson.fromJson(msg.getMsg_content(), CardMsg.class);
                    break;
                case 100:
                    msg.msgContent = gson.fromJson(msg.getMsg_content(), BusinessProductMsg.class);
                    break;
                case 6:
                case 7:
                case 8:
                    msg.msgContent = gson.fromJson(msg.getMsg_content(), OfferMsg.class);
                    break;
                case 9:
                    msg.msgContent = gson.fromJson(msg.getMsg_content(), PostMsg.class);
                    break;
                case 10:
                    msg.msgContent = gson.fromJson(msg.getMsg_content(), ChatLiveMsg.class);
                    break;
            }
        } catch (Exception e) {

        }
    }
}
