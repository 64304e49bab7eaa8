/*
 * Saves the member list, then updates the status of an existing group or inserts a new group built
 * from the result data.
 */
package com.lanlenix.group.ui

import com.lanlenix.group.model.GroupResult
import com.lanlenix.group.model.GroupUserInfo
import com.lanlenix.group.model.SmmGroupInfo

/**
 * 保存群组信息
 */
suspend fun GroupChatActivity.saveGroupInfo(groupUserList: ArrayList<GroupUserInfo>, result: GroupResult) {
    groupUserDao.insertAll(groupUserList)

    if (groupDao.getGroup(groupId) != null) {
        //当前群组存在，更新群组状态
        groupDao.updateStatus(groupId, result.data.status)

    } else {//不存在则新建群组信息
        groupDao.insertGroup(SmmGroupInfo().apply {
            groupId = result.data.id
            groupName = result.data.group_name
            groupAvatar = result.data.face_url
            groupAnnouncements = result.data.notification
            status = result.data.status
            // The flag is inverted: isPinned true gives pinnedState 0, and false gives 1.
            pinnedState = if (result.data.isPinned) 0 else 1
            disturbState = result.data.recvMsgOpt
        })
    }
}
