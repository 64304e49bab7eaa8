/*
 * Groups an offer flag with the friend and post details of a single chat.
 */
package com.lanlenix.model.jsData;

import com.lanlenix.model.found.galderen.ChatFriendInfo;
import com.lanlenix.model.found.galderen.ChatPostInfo;

public class ChatSingleInfo {
	public boolean should_offer;
	public ChatFriendInfo friend_info;
	public ChatPostInfo post_info;
}
