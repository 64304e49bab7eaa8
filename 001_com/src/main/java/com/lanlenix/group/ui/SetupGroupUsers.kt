/*
 * Pushes groupUsers into groupUserDialog, which must already be non-null here.
 */
package com.lanlenix.group.ui

fun GroupChatActivity.setupGroupUsers() {
    groupUserDialog!!.setUserList(groupUsers)
}
