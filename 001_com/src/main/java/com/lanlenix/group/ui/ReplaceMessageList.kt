package com.lanlenix.group.ui

import com.lanlenix.group.model.ChatHistoryInfo

/**
 * 替换聊天列表
 */
fun GroupChatActivity.replaceMessageList(newHistoryList: List<ChatHistoryInfo>) {
    // Keeps messages and the adapter holding the same entries.
    messages.clear()
    messages.addAll(newHistoryList)
    chatHistoryMsgAdapter.setNewData(newHistoryList)
}
