package com.lanlenix.firebase.chat;

/**
 * A chat message as the order chat stores it: type 100 text, 101 image, 102 voice, with the
 * sender's user id and the time (milliseconds). Order items shown as messages carry their store.
 */
public class MessageModel {

    public int messageType;
    public String text;
    public String image;
    public String audio;
    public long senderId;
    public long time;
    public String storeName;

    public static MessageModel getTextType() {
        return ofType(100);
    }

    public static MessageModel getImageType() {
        return ofType(101);
    }

    public static MessageModel getVoiceType() {
        return ofType(102);
    }

    private static MessageModel ofType(int type) {
        MessageModel model = new MessageModel();
        model.messageType = type;
        return model;
    }
}
