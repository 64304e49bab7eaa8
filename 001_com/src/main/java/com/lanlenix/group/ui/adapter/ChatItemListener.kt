package com.lanlenix.group.ui.adapter

import android.view.View
import com.lanlenix.group.model.ChatHistoryInfo

/**
 * What the chat screen does when a message row is acted on (tapped, long-pressed, resent, ...).
 */
interface ChatItemListener {
    fun onImageClick(i: Int, info: ChatHistoryInfo, isShare: Boolean)
    fun reSendMessage(info: ChatHistoryInfo, i: Int)
    fun onListClick()
    fun onFileClick(i: Int, info: ChatHistoryInfo)
    fun reEdit(msg: String)
    fun onLongClick(view: View, info: ChatHistoryInfo, position: Int)
    fun onMention(name: String, userId: Int)

    // The names the adapter calls them by.
    fun onRowClick() = onListClick()
    fun onAvatarLongClick(name: String, userId: Int) = onMention(name, userId)
    fun onResendClick(info: ChatHistoryInfo, i: Int) = reSendMessage(info, i)
    fun onReEdit(msg: String) = reEdit(msg)
    fun onItemLongClick(view: View, info: ChatHistoryInfo, position: Int) = onLongClick(view, info, position)
    fun onMediaClick(i: Int, info: ChatHistoryInfo, isShare: Boolean) = onImageClick(i, info, isShare)
}
