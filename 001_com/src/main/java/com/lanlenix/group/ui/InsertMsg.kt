/*
 * Saves a message to the local database, then, on the main thread, stores the returned id on the
 * message and sends it.
 */
package com.lanlenix.group.ui

import com.lanlenix.group.model.ChatHistoryInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 将消息插入数据库
 * @param info 聊天记录
 */
suspend fun GroupChatActivity.insertMsg(info: ChatHistoryInfo) {
    println("插入消息" + info.seq)
    val messageId = chatHistoryDao.insert(info)  //插入本地数据库
    withContext(Dispatchers.Main) {
        info.messageId = messageId
        sendMsg(info)
    }
}
