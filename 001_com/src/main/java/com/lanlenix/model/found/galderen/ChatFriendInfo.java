/*
 * Serializable holder for the chat partner's id, name and company, so it can be passed whole in an
 * Intent or Bundle.
 */
package com.lanlenix.model.found.galderen;

import java.io.Serializable;

/** The other party of a chat. */
public class ChatFriendInfo implements Serializable {
    public int userId;
    public String name;
    public String companyName;

    public ChatFriendInfo(int userId, String name, String companyName) {
        this.userId = userId;
        this.name = name;
        this.companyName = companyName;
    }
}
