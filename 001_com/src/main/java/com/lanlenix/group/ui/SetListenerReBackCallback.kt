package com.lanlenix.group.ui

import com.lanlenix.group.ui.adapter.ChatHistoryType
import com.lanlenix.group.ui.adapter.MsgSendType
import com.lanlenix.model.BaseEntity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SetListenerReBackCallback(private val activity: GroupChatActivity) : (BaseEntity) -> Unit {
    override fun invoke(entity: BaseEntity) {
        // The list updates at once and the database row is written in the background.
        activity.selectedInfo!!.sendStatus = MsgSendType.RE_BACK.ordinal
        activity.selectedInfo!!.itemViewType = ChatHistoryType.OTHER_MSG.ordinal
        activity.chatHistoryMsgAdapter.notifyDataSetChanged()
        GlobalScope.launch {
            activity.chatHistoryDao.updateStatusByMessageId(
                ChatHistoryType.OTHER_MSG.ordinal,
                MsgSendType.RE_BACK.ordinal,
                activity.selectedInfo!!.messageId
            )
            // Cleared only after the write, which still reads this message's id.
            activity.selectedInfo = null
        }
    }
}
