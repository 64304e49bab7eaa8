package com.lanlenix.model.found.galderen;

/**
 * One conversation of the message list: the other party, the last message's preview and time.
 */
public class GaldeRenMessBase {
    public int userId;
    public long time;
    public String message;
}
