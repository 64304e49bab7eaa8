/*
 * Applies one incoming socket Message first to the local store and then to the on-screen chat
 * list. Content type 111 marks the related message as recalled, and 112 deletes it. Any other type
 * is inserted, and the group's latest-message fields are updated. Database writes run before the
 * switch to the main dispatcher, where the adapter gets the matching change.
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

suspend fun GroupChatActivity.subSocketTask(message: Message){
    val msg = ChatHistoryInfo.buildChatHistoryInfo(message)
    // Recall and delete both find the target row by related_msg_id, not by this message's own id.
    if(msg.contentType == 111) { //消息撤回
        //更新聊天历史数据
        chatHistoryDao.updateMessageText(
            ChatHistoryType.OTHER_MSG.ordinal, MsgSendType.RE_BACK.ordinal,
            message.related_msg_id)

    }else if(msg.contentType == 112) {
        //删除聊天历史数据
        chatHistoryDao.deleteByServerMsgId(message.related_msg_id)
    }else { //更新聊天历史数据
        //更新群组会话列表
        groupDao.updateLatestMessage(
            message.group_id,
            message.server_msg_id,
            message.send_time
        )
        //更新聊天历史数据
        chatHistoryDao.insert(msg)

    }
    //有成员加入群聊
    if (msg.contentType == 1400 && msg.chatContent.contains("加入了群聊")) {
        loadGroupInfo()
    }
    val activity = this
    withContext(Dispatchers.Main) {
        run {
            val chatHistoryAdapter = activity.chatHistoryMsgAdapter
            if(msg.contentType == 111) {
                // A null result means the recalled item is not in the loaded list, so only the
                // database changes.
                var chatHis = chatHistoryAdapter.data.find {
                    it.serviceMessageId == message.related_msg_id
                }
                if(chatHis != null) {
                    chatHis.sendStatus = MsgSendType.RE_BACK.ordinal
                    chatHis.itemViewType = ChatHistoryType.OTHER_MSG.ordinal
                    chatHistoryAdapter.notifyDataSetChanged()
                }
            }else if(msg.contentType == 112) {
                var index = chatHistoryAdapter.data.indexOfFirst {
                    it.serviceMessageId == message.related_msg_id
                }
                // indexOfFirst gives -1 when nothing matches, so remove is skipped.
                if (index >= 0) {
                    chatHistoryAdapter.remove(index)
                }
            } else {
                chatHistoryAdapter.addData(0, msg)
                val linearLayoutManager = activity.lManager
                // Scrolls only when the first visible position is 0 or 1; at position 5 the list
                // stays put.
                if(linearLayoutManager.findFirstVisibleItemPosition() <= 1) {
                    var handler = Handler()
                    handler.postDelayed({
                        activity.binding.recyclerView.smoothScrollToPosition(0)
                    }, 100)
                }
                //发送已读收执
                GroupWebSocketManager.getInstance().sendReadReceipt(message.server_msg_id)
            }
            // The notification flag is checked for every content type.
            if(message.notifiaction) {
                activity.showNotice()
            }
        }
    }
}
