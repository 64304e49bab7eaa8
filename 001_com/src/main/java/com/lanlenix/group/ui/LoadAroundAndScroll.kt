/*
 * Replaces the adapter's contents with entries fetched around the given message's seq. It then
 * finds the entry whose messageId equals the activity's messageId, and scrolls to and highlights
 * that row. A null argument returns without any change.
 */
package com.lanlenix.group.ui

import androidx.recyclerview.widget.LinearLayoutManager
import com.lanlenix.group.model.ChatHistoryInfo

suspend fun GroupChatActivity.loadAroundAndScroll(chatHistoryInfo: ChatHistoryInfo?) {
    if (chatHistoryInfo == null) {
        return
    }
    val localAdapter = chatHistoryMsgAdapter //聊天记录适配器
    val tenSeqList = chatHistoryDao.getTenAroundSeq(groupId, chatHistoryInfo.seq)
    localAdapter.setNewData(tenSeqList)
    val iterator = chatHistoryMsgAdapter.data
        .withIndex().iterator() //适配器列表,获取迭代器
    // If no entry matches, the index stays 0, so the first row is scrolled to and highlighted.
    var findIndex = 0
    for (e in iterator) {
        val info = e.value
        if (info.messageId == messageId) {
            findIndex = e.index
            break //查询到messageId,停止循环
        }
    }
    val finalFindIndex = findIndex //提取到外面,提供给runnable内部使用
    // Posted to the RecyclerView so the scroll and highlight run after the new data has been set.
    binding.recyclerView.post(object : Runnable {
        override fun run() {
            val layoutManager = binding.recyclerView.layoutManager
            if (layoutManager is LinearLayoutManager) {
                layoutManager.scrollToPositionWithOffset(finalFindIndex, 0)
            }
            chatHistoryMsgAdapter.setHighlightPosition(finalFindIndex)
            chatHistoryMsgAdapter.notifyItemChanged(finalFindIndex)
        }
    })
}
