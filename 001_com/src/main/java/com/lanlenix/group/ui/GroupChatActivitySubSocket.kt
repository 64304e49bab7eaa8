/*
 * Applies one incoming socket message to the local database and then, on the main thread, to the
 * chat list adapter. Content type 111 marks the related message as retracted, 112 removes it, and
 * any other type is stored as a new row and recorded as the group's latest message. New messages
 * are then shown at the top of the list and acknowledged with a read receipt. A notice is shown
 * for any message whose notifiaction flag is set.
 */
package com.lanlenix.group.ui

import android.os.Handler
import com.lanlenix.group.model.ChatHistoryInfo
import com.lanlenix.group.model.Message
import com.lanlenix.group.ui.adapter.ChatHistoryType
import com.lanlenix.group.ui.adapter.MsgSendType
import com.lanlenix.group.ui.utils.GroupWebSocketManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 聊天消息回调 ---- 接受服务器客户端的信息
 */
suspend fun GroupChatActivity.handleSocketMessage(message: Message) {
    val chatHistoryInfo = ChatHistoryInfo.buildChatHistoryInfo(message)
    // Both 111 and 112 act on the earlier message named by related_msg_id instead of storing this
    // one.
    if (chatHistoryInfo.contentType == 111) {
        chatHistoryDao.updateMessageText(
            ChatHistoryType.OTHER_MSG.ordinal,
            MsgSendType.RE_BACK.ordinal,
            message.related_msg_id
        )
    } else if (chatHistoryInfo.contentType == 112) {
        chatHistoryDao.deleteByMsgId(message.related_msg_id)
    } else {
        // The latest-message record is updated before the insert, so both use this message's
        // server id and send time.
        groupDao.updateLatestMessage(message.group_id, message.server_msg_id, message.send_time)
        chatHistoryDao.insert(chatHistoryInfo)
    }
    //在线人数变化
    if (chatHistoryInfo.contentType == 1400 && chatHistoryInfo.chatContent.contains("加入了群聊")) {
        loadGroupInfo()
    }
    // Adapter and view changes run on Main, after the database writes above have finished.
    withContext(Dispatchers.Main) {
        if (chatHistoryInfo.contentType == 111) {//撤回
            for (oldInfo in chatHistoryMsgAdapter.data) {
                if (oldInfo.serviceMessageId == message.related_msg_id) {
                    oldInfo.sendStatus = MsgSendType.RE_BACK.ordinal
                    oldInfo.itemViewType = ChatHistoryType.OTHER_MSG.ordinal
                    // Only the first matching item changes, but the whole list is redrawn.
                    chatHistoryMsgAdapter.notifyDataSetChanged()
                    break
                }
            }
        } else if (chatHistoryInfo.contentType == 112) {//删除
            // pos grows only after a non-match, so it holds the index of the matching item when
            // remove is called.
            var pos = 0
            for (oldInfo in chatHistoryMsgAdapter.data) {
                if (oldInfo.serviceMessageId == message.related_msg_id) {
                    chatHistoryMsgAdapter.remove(pos)
                    break
                }
                pos++
            }
        } else {
            // Index 0 is the newest end of the list, which is also the scroll target below.
            chatHistoryMsgAdapter.addData(0, chatHistoryInfo)
            // The list scrolls only if the first visible position is 0 or 1, so a user reading
            // older messages stays where they are.
            if (lManager.findFirstVisibleItemPosition() <= 1) {
                val handler = Handler()
                handler.postDelayed({ binding.recyclerView.smoothScrollToPosition(0) }, 100)
            }
            GroupWebSocketManager.getInstance().sendReadReceipt(message.server_msg_id)//发送群已读
        }
        if (message.notifiaction) {
            showNotice()
        }
    }
}
