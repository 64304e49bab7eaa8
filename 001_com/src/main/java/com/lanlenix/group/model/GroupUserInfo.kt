/*
 * Builds list-row models for group members: getGroupUserInfoList sends each MemberInfo through
 * getGroupUserInfo, which copies name, avatar, company, role and status into a new GroupUserInfo
 * tagged with the given group id. The row reports viewType as its item type, so a multi-type
 * adapter picks each row's layout from it; conversion leaves viewType at 0 and isSelect false.
 */
package com.lanlenix.group.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lanlenix.group.ui.utils.Utils
import java.util.ArrayList

class GroupUserInfo : MultiItemEntity {

    var id: Long = 0
    var userId = 0
    var groupId = -1
    var userName = ""
    var userAvatar = ""
    var userCompany = ""
    var userPermission = 1
    var isSelect = false
    var viewType = 0
    var userFirst = ""
    var userStatus = 1
    var auth = -1

    override fun getItemType(): Int {
            return viewType
        }

    companion object {

        private fun getGroupUserInfo(info: MemberInfo, groupId: Int): GroupUserInfo {
            val userInfo = GroupUserInfo()
            userInfo.groupId = groupId
            userInfo.userId = info.user_id
            userInfo.userName = info.nickname
            userInfo.userAvatar = info.face_url
            userInfo.userCompany = info.company
            userInfo.userPermission = info.role_level
            // is_smm_worker true gives auth 1, false gives -1, which is also the default.
            userInfo.auth = if (info.is_smm_worker) 1 else -1
            userInfo.userStatus = info.status
            userInfo.userFirst = Utils.getIndexLetter(info.nickname)
            return userInfo
        }

        fun getGroupUserInfoList(
            memberInfo: List<MemberInfo>,
            groupId: Int
        ): ArrayList<GroupUserInfo> {

            val userInfoList = ArrayList<GroupUserInfo>()
            // One row per member in input order; an empty list gives an empty result.
            memberInfo.forEach {
                userInfoList.add(getGroupUserInfo(it, groupId))
            }

            return userInfoList
        }

    }

}
