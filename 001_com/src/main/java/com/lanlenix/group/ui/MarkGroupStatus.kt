/*
 * Suspending extension that writes status 5 for this activity's groupId.
 */
package com.lanlenix.group.ui

/**
 * 标记群组状态为5
 */
suspend fun GroupChatActivity.markGroupStatus() {
    groupDao.updateStatus(groupId, 5)
}
