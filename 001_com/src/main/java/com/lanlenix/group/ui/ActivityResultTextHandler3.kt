/*
 * Callback that stores the received path as the held message's content before passing the message
 * to insertMsg; with a null message nothing happens.
 */
package com.lanlenix.group.ui

import com.lanlenix.group.model.ChatHistoryInfo

/**
 * 设置消息内容后插入消息
 */
internal class ActivityResultTextHandler3(
    private val chatHistoryInfo: ChatHistoryInfo?,
    private val activity: GroupChatActivity
) : (String) -> Unit {
    override fun invoke(path: String) {
        chatHistoryInfo?.apply {
            chatContent = path
            activity.insertMsg(this)
        }
    }
}
