/*
 * Pushes groupUsers into the member dialog, which must already exist.
 */
package com.lanlenix.group.ui

/**
 * 更新群聊成员列表对话框
 */
fun GroupChatActivity.updateGroupUserDialog() {
    groupUserDialog!!.setUserList(groupUsers)
}
