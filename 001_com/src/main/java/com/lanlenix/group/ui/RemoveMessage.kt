/*
 * Deletes the selected message, updates or resets the group's last-message fields, then removes
 * the message from the adapter on the main thread.
 */
package com.lanlenix.group.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 删除选中的消息
 */
suspend fun GroupChatActivity.removeMessage() {
    chatHistoryDao.deleteByMsgId(selectedInfo!!.serviceMessageId)

    // The adapter list still holds the selected item here, so it is filtered out to find the new
    // last message.
    val remainingData = chatHistoryMsgAdapter.data.filter { it != selectedInfo }
    if (remainingData.size > 0) {
        val lastHistoryInfo = remainingData[(remainingData.size - 1)]
        groupDao.updateLastMessage(groupId, lastHistoryInfo.messageId, lastHistoryInfo.sendTime)

    }else{
        // With no messages left, the group's last-message fields are reset to an empty ID and time
        // 0.
        groupDao.resetLastMessage(groupId, "", 0)
    }

    withContext(Dispatchers.Main) {
        chatHistoryMsgAdapter.data.remove(selectedInfo)
        chatHistoryMsgAdapter.notifyDataSetChanged()
        selectedInfo = null
    }
}
