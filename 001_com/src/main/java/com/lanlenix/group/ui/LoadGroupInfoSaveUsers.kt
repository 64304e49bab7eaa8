/*
 * Saves the group's members, then either refreshes the status of an already stored group or builds
 * and inserts a new group record from the server result.
 */
package com.lanlenix.group.ui

import com.lanlenix.group.model.GroupResult
import com.lanlenix.group.model.GroupUserInfo
import com.lanlenix.group.model.SmmGroupInfo

suspend fun GroupChatActivity.loadGroupInfoSaveUsers(
    groupUserList: java.util.ArrayList<GroupUserInfo>,
    result: GroupResult
) {
    groupUserDao.insert(groupUserList)
    // An existing group row only gets its status changed; its other fields stay as stored.
    if (groupDao.queryGroupInfo(groupId) != null) {
        groupDao.updateStatus(groupId, result.data.status)
    } else {
        val groupInfo = SmmGroupInfo()
        groupInfo.groupId = result.data.id
        groupInfo.groupName = result.data.group_name
        groupInfo.groupAvatar = result.data.face_url
        groupInfo.groupAnnouncements = result.data.notification
        groupInfo.status = result.data.status
        // isPinned false stores 1, and true stores 0.
        groupInfo.pinnedState = if (!result.data.isPinned) 1 else 0
        groupInfo.disturbState = result.data.recvMsgOpt
        groupDao.insert(groupInfo)
    }
}
