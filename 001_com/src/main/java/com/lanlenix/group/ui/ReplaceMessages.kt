/*
 * Replaces both the messages list and the adapter contents with the same history.
 */
package com.lanlenix.group.ui

import com.lanlenix.group.model.ChatHistoryInfo

fun GroupChatActivity.replaceMessages(history: List<ChatHistoryInfo>) {
    messages.clear()
    messages.addAll(history)
    chatHistoryMsgAdapter.setNewData(history)
}
