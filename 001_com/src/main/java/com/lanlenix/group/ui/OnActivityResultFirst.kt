/*
 * Stores a received file name as the held message's content and sends it through the activity; a
 * null message is ignored.
 */
package com.lanlenix.group.ui

import com.lanlenix.group.model.ChatHistoryInfo

class OnActivityResultFirst(
    private val chatHistoryInfo: ChatHistoryInfo?,
    private val activity: GroupChatActivity
) : (String) -> Unit {
    override fun invoke(fileName: String) {
        if (chatHistoryInfo != null) {
            chatHistoryInfo.chatContent = fileName
            activity.sendMsg(chatHistoryInfo)
        }
    }
}
