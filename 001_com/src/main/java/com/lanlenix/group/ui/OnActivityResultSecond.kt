/*
 * Puts the received file name into the held message's content and sends it through the activity,
 * skipping a null message.
 */
package com.lanlenix.group.ui

import com.lanlenix.group.model.ChatHistoryInfo

class OnActivityResultSecond(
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
