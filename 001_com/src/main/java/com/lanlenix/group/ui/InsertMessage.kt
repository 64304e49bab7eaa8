/*
 * Stores the message through the DAO, then on the main thread stamps it with the returned id and
 * sends it via sendInsertedMessage.
 */
package com.lanlenix.group.ui

import com.lanlenix.group.model.ChatHistoryInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun GroupChatActivity.insertMessage(info: ChatHistoryInfo) {
    println("插入消息${info.seq}")
    val messageId = chatHistoryDao.insert(info)
    withContext(Dispatchers.Main) {
        sendInsertedMessage(info, messageId)
    }
}
