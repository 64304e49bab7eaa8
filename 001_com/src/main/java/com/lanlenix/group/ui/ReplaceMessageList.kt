package com.lanlenix.group.ui

import com.lanlenix.group.model.ChatHistoryInfo

/**
 * 替换聊天列表
 */
fun GroupChatActivity.replaceMessageList(newHistoryList: List<ChatHistoryInfo>) {
    // Keeps messageList and the adapter holding the same entries.
    messageList.clear()
    messageList.addAll(newHistoryList)
    chatHistoryAdapter.setNewData(newHistoryList)
}
