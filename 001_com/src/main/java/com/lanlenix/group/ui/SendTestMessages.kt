/*
 * Sends numbered test messages from index through 99, 300 ms apart.
 */
package com.lanlenix.group.ui

import kotlinx.coroutines.delay

/**
 * 测试发送消息
 */
suspend fun GroupChatActivity.sendTestMessages(index: Int) {
    val length = 100
    for (i in index until length) {
        // A null build skips that index without waiting.
        val message = buildMessage("测试发送消息:$i", 101) ?: continue
        sendMsg(message) //发送消息
        delay(300) //延迟300
    }
}
