/*
 * Returns immediately for a null entry; otherwise reloads the adapter with messages after the
 * entry's seq, then scrolls to and highlights the row matching messageId.
 */
package com.lanlenix.group.ui

import androidx.recyclerview.widget.LinearLayoutManager
import com.lanlenix.group.model.ChatHistoryInfo
import kotlin.jvm.internal.Ref

suspend fun GroupChatActivity.loadMessagesAroundChat(chatContentInfo: ChatHistoryInfo?) {
    chatContentInfo ?: return
    chatHistoryMsgAdapter.setNewData(
        chatHistoryDao.getMessagesAfter(
            groupId,
            chatContentInfo.seq
        )
    )
    // Stays 0 when messageId is absent, so the first row is scrolled to and highlighted.
    val position = Ref.IntRef()
    // The first match wins, so a match at index 3 puts row 3 at the top.
    for ((index, info) in chatHistoryMsgAdapter.data.withIndex()) {
        if (info.messageId == messageId) {
            position.element = index
            break
        }
    }
    // Runs on a later main-loop turn, and offset 0 aligns the row's top with the list's top.
    binding.recyclerView.post {
        (binding.recyclerView.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
            position.element,
            0
        )
        chatHistoryMsgAdapter.setHighlightPosition(position.element)
        chatHistoryMsgAdapter.notifyItemChanged(position.element)
    }
}
