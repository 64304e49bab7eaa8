/*
 * Deletes the referenced message from storage, then records the adapter's final row as the group's
 * last message, or clears it with empty content and 0 when the adapter holds nothing.
 */
package com.lanlenix.group.ui

import com.lanlenix.group.model.ChatHistoryInfo
import kotlin.jvm.internal.Ref

suspend fun GroupChatActivity.deleteCheckedMessage(messageInfo: Ref.ObjectRef<ChatHistoryInfo?>) {
    // The element must be set, because a null element throws before anything is deleted.
    chatHistoryDao.deleteByMsgId(messageInfo.element!!.serviceMessageId)
    if (chatHistoryMsgAdapter.data.size > 0) {
        groupDao.updateLastMessage(
            groupId,
            chatHistoryMsgAdapter.data.get(chatHistoryMsgAdapter.data.size - 1).messageId,
            chatHistoryMsgAdapter.data.get(chatHistoryMsgAdapter.data.size - 1).sendTime
        )
    } else {
        groupDao.updateLastMessageContent(
            groupId,
            "",
            0
        )
    }
}
