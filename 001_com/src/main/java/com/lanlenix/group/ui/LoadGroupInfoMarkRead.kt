/*
 * Sets the stored status of the current group to 5.
 */
package com.lanlenix.group.ui

suspend fun GroupChatActivity.loadGroupInfoMarkRead() {
    groupDao.updateStatus(groupId, 5)
}
