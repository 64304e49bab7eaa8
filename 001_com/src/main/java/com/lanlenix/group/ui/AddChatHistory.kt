/*
 * Appends fetched history entries to the adapter and re-enables loading more.
 */
package com.lanlenix.group.ui

import com.lanlenix.group.model.ChatHistoryInfo

fun GroupChatActivity.addChatHistory(newHistoryList: List<ChatHistoryInfo>) {
    chatHistoryMsgAdapter.addData(newHistoryList)
    canLoadMore = true
}
