/*
 * Runnable that ChatActivity.onWsMessage posts to select the last list row through ChatActivity's
 * static accessors.
 */
package com.lanlenix.found.activity;

public class ScrollToBottomTask implements Runnable {
    private final ChatActivity chatActivity;
    public ScrollToBottomTask(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }
    public void run() {
        ChatActivity.getMessageList(chatActivity).setSelection(ChatActivity.getAdapter(chatActivity).getCount() - 1);
    }
}
