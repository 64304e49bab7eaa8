/*
 * Sends a numbered test message every 300 ms until the shared counter reaches 100.
 */
package com.lanlenix.group.ui

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

suspend fun GroupChatActivity.startTestSending(index: Ref.IntRef) {
    while (index.element < 100) {
        insertMsg(buildMessage("测试发送消息:${index.element}", 101))
        index.element++
        delay(300)
    }
}
