/*
 * Handles PaddingHelper callbacks for a GroupChatActivity: onNewMessage marks userScrolling, hides
 * a visible new-message tip, then scrolls the list to position 0, while onIdle does nothing.
 */
package com.lanlenix.group.ui

import android.view.View
import com.lanlenix.utils.PaddingHelper

class ChatScrollListener(private val activity: GroupChatActivity) : PaddingHelper.Listener {
    override fun onIdle(position: Int) {
    }

    override fun onNewMessage(position: Int) {
        activity.userScrolling = true
        if (activity.binding.newMsgTip.visibility == View.VISIBLE
        ) {
            activity.binding.newMsgTip.setVisibility(View.GONE)
        }
        // Posted so the scroll runs after the current callback returns.
        activity.binding.recyclerView.post { scrollToTop(activity) }
    }

    companion object {
        fun scrollToTop(activity: GroupChatActivity) {
            activity.binding.recyclerView.scrollToPosition(0)
        }
    }
}
