/*
 * Stamps the message with its stored id before passing it to sendMsg.
 */
package com.lanlenix.group.ui

import com.lanlenix.group.model.ChatHistoryInfo

fun GroupChatActivity.sendInsertedMessage(info: ChatHistoryInfo, messageId: Long) {
    info.messageId = messageId
    sendMsg(info)
}
