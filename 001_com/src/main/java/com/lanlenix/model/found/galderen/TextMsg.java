package com.lanlenix.model.found.galderen;

/** A chat text message (sub type 1). */
public class TextMsg {
    public String content;
}
