/*
 * Mutable, Serializable record of one group: profile text, counts, flags and its member list;
 * GroupResult, GroupListResult, Message and MessageSocketInfo each embed it.
 */
package com.lanlenix.group.model

import java.io.Serializable
import java.util.ArrayList

class GroupInfo : Serializable {
    var id = 0
    var group_name = ""
    var group_type = 0
    var notification = ""
    var introduction = ""
    var face_url = ""
    var create_time = ""
    var status = 0
    var creator_user_id = ""
    var owner_user_id = ""
    var member_count = 0
    var hide_member = false
    var recvMsgOpt = 0
    /**
     * Starts as an empty list, never null.
     */
    var members: ArrayList<MemberInfo> = ArrayList()
    var isPinned = false//置顶
    var kicked = false//被踢除
}
