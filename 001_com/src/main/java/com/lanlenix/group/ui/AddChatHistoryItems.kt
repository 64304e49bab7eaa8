/*
 * Appends loaded history to the adapter and re-enables canLoadMore afterwards.
 */
package com.lanlenix.group.ui

import com.lanlenix.group.model.ChatHistoryInfo

fun GroupChatActivity.addChatHistoryItems(history: List<ChatHistoryInfo>) {
    chatHistoryMsgAdapter.addData(history)
    canLoadMore = true
}
