/*
 * Deletes the selected message from storage, recomputes the group's latest message from what
 * remains in the adapter, then drops it from the list on the main thread.
 */
package com.lanlenix.group.ui

import com.lanlenix.group.model.ChatHistoryInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun GroupChatActivity.deleteLastMessage() {
    chatHistoryDao.deleteByServerMsgId(selectedInfo!!.serviceMessageId)
    val remaining = chatHistoryMsgAdapter.data.filter { it != selectedInfo }
    if (remaining.isNotEmpty()) {
        // The final remaining entry supplies the stored message id and send time.
        val lastMessage = remaining[remaining.size - 1] as ChatHistoryInfo

        groupDao.updateLastMessage(groupId, lastMessage.messageId, lastMessage.sendTime)
    } else {
        groupDao.setLastMessage(groupId, "",0)
    }
    withContext(Dispatchers.Main) {
        chatHistoryMsgAdapter.data.remove(selectedInfo)
        chatHistoryMsgAdapter.notifyDataSetChanged()
        selectedInfo = null
    }
}
