package com.lanlenix.model;

import org.litepal.crud.DataSupport;

/**
 * A row of the feedback chat, stored locally: type 0 is the app's message, 1 the user's.
 */
public class ChatItemBean extends DataSupport {

    private int type;
    private String text;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
