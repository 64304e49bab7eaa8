package com.lanlenix.model.found.galderen;

/**
 * One conversation of the message list: the other party, the last message's preview and time,
 * and how many of its messages are unread.
 */
public class GaldeRenMessBase {
    public long id;
    public int userId;
    public int groupId;
    public long time;
    public String message;
    public int num;
    public String userName;
    public String userImage;
    public String source;
    public boolean company_verified;
}
