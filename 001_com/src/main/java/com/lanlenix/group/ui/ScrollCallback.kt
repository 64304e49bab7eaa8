/*
 * Handles ScrollHelper scroll events. When scrolling stops, it updates the activity's scroll
 * state, hides the tip view if it is shown, and queues a jump to the first list item.
 */
package com.lanlenix.group.ui

import androidx.core.view.isVisible
import com.lanlenix.utils.ScrollHelper

/**
 * 滚动到列表首项
 */
class ScrollCallback(private val activity: GroupChatActivity) : ScrollHelper.InsetsCallback {
    companion object {
        fun scrollToTop(activity: GroupChatActivity) {
            activity.binding.recyclerView.scrollToPosition(0)
        }
    }

    /**
     * Scroll start is ignored; only the stop event acts.
     */
    override fun onScrollStarted(pos: Int) {}
    override fun onScrollStopped(pos: Int) {
        activity.updateScrollState(true)
        if (activity.binding.tipView.isVisible) {
            activity.binding.tipView.isVisible = false
        }
        activity.binding.recyclerView.post { scrollToTop(activity) }
    }
}
