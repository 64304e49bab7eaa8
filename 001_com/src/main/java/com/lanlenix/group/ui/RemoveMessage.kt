package com.lanlenix.group.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 删除选中的消息
 */
suspend fun GroupChatActivity.removeMessage() {
    chatHistoryDao.deleteByMsgId(selectedInfo!!.serviceMessageId)

    // The group's last message follows the adapter's final item; an empty list resets it to an
    // empty id and zero time.
    if (chatHistoryMsgAdapter.data.size > 0) {
        val lastHistoryInfo = chatHistoryMsgAdapter.data[(chatHistoryMsgAdapter.data.size - 1)]
        groupDao.updateLastMessage(groupId, lastHistoryInfo.messageId, lastHistoryInfo.sendTime)

    }else{
        groupDao.resetLastMessage(groupId, "", 0)
    }

    withContext(Dispatchers.Main) {
        chatHistoryMsgAdapter.data.remove(selectedInfo)
        chatHistoryMsgAdapter.notifyDataSetChanged()
        selectedInfo = null
    }
}
