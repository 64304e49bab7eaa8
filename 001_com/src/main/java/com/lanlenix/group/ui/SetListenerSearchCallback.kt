/*
 * Passes each query string unchanged to the activity's message search.
 */
package com.lanlenix.group.ui

class SetListenerSearchCallback(private val activity: GroupChatActivity) : (String) -> Unit {
    override fun invoke(query: String) {
        activity.searchMessages(query)
    }
}
