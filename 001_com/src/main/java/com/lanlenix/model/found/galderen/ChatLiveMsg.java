package com.lanlenix.model.found.galderen;

/** A quote-live message the chat is about (sub type 10). */
public class ChatLiveMsg {
    public long quotelive_msg_id;
    public String content;
}
