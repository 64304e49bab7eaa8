/*
 * Callback that writes the received text into the held message's content and hands that message to
 * the activity's insertMsg; a null message makes it do nothing.
 */
package com.lanlenix.group.ui

import com.lanlenix.group.model.ChatHistoryInfo

/**
 * 设置消息内容后插入消息
 */
internal class ActivityResultTextHandler1(
    private val chatHistoryInfo: ChatHistoryInfo?,
    private val activity: GroupChatActivity,
) : (String) -> Unit {
    override fun invoke(text: String) {
        chatHistoryInfo?.apply {
            chatContent = text
            activity.insertMsg(this)
        }
    }
}
