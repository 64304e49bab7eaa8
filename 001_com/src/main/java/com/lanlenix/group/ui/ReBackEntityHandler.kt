/*
 * Entity callback that marks the activity's selected message as recalled: it sets the send status
 * and view type in memory, redraws the list, then stores both values in the background;
 * selectedInfo must be non-null.
 */
package com.lanlenix.group.ui

import com.lanlenix.group.ui.adapter.ChatHistoryType
import com.lanlenix.group.ui.adapter.MsgSendType
import com.lanlenix.model.BaseEntity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 将选中的消息标记为撤回并保存
 */
internal class ReBackEntityHandler(private val activity: GroupChatActivity) : (BaseEntity) -> Unit {
    override fun invoke(entity: BaseEntity) {
        activity.selectedInfo!!.sendStatus = MsgSendType.RE_BACK.ordinal
        activity.selectedInfo!!.itemViewType = ChatHistoryType.OTHER_MSG.ordinal
        activity.chatHistoryMsgAdapter.notifyDataSetChanged()

        GlobalScope.launch {
            activity.chatHistoryDao.markRead(
                ChatHistoryType.OTHER_MSG.ordinal,
                MsgSendType.RE_BACK.ordinal,
                activity.selectedInfo!!.messageId
            )

            // The selection is cleared only after the write, because the coroutine still reads
            // selectedInfo for its messageId.
            activity.selectedInfo = null
        }
    }
}
