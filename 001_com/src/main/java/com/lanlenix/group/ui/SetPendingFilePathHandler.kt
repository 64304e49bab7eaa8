/*
 * Path callback that only stores the received path in the activity's pendingFilePath.
 */
package com.lanlenix.group.ui

internal class SetPendingFilePathHandler(private val activity: GroupChatActivity) : (String) -> Unit {
    override fun invoke(path: String) {
        activity.pendingFilePath = path
    }

}
