/*
 * Updates the selected message when the callback fires: it sets the send status to RE_BACK and the
 * view type to OTHER_MSG, redraws the list, clears the selection, then persists both values in the
 * background.
 */
package com.lanlenix.group.ui

import com.lanlenix.group.ui.adapter.ChatHistoryType
import com.lanlenix.group.ui.adapter.MsgSendType
import com.lanlenix.model.BaseEntity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SetListenerReBackCallback(private val activity: GroupChatActivity) : (BaseEntity) -> Unit {
    override fun invoke(entity: BaseEntity) {
        // Throws if nothing is selected; the ordinals set here are the same ones written to the
        // database below.
        activity.selectedInfo!!.sendStatus = MsgSendType.RE_BACK.ordinal
        activity.selectedInfo!!.itemViewType = ChatHistoryType.OTHER_MSG.ordinal
        activity.chatHistoryMsgAdapter.notifyDataSetChanged()
        val messageId = activity.selectedInfo!!.messageId
        // Cleared before the write, which uses the id read above.
        activity.selectedInfo = null
        GlobalScope.launch {
            activity.chatHistoryDao.updateStatusByMessageId(
                ChatHistoryType.OTHER_MSG.ordinal,
                MsgSendType.RE_BACK.ordinal,
                messageId
            )
        }
    }
}
