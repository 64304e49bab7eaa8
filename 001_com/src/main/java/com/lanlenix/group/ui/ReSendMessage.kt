/*
 * Deletes the stored row for delMessageId, then on the main thread inserts a newly built message
 * with the old content and type.
 */
package com.lanlenix.group.ui

import com.lanlenix.group.model.ChatHistoryInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 重新发送消息
 */
suspend fun GroupChatActivity.reSendMessage(delMessageId: String, message: ChatHistoryInfo) {
    chatHistoryDao.deleteByMsgId(delMessageId)

    withContext(Dispatchers.Main) {
        insertMsg(buildMessage(message.chatContent, message.contentType))
    }
}
