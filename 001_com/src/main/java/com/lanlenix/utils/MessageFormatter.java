package com.lanlenix.utils;

import com.lanlenix.model.found.galderen.Msg;

/**
 * The chat message content conversions of MsgJsonUtils under the names the chat screen uses.
 */
public class MessageFormatter {

    /** The JSON text of msg's content object. */
    public static String serialize(Msg msg) {
        return MsgJsonUtils.msgToJson(msg);
    }

    /** Fills msg's content object from its JSON text. */
    public static void parse(Msg msg) {
        MsgJsonUtils.parseMsgContent(msg);
    }

    /** The preview text of a message of the sub type. */
    public static String summary(int subType, String content) {
        return MsgJsonUtils.msgPreviewText(subType, content);
    }
}
