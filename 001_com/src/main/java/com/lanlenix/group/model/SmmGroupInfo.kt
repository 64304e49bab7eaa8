/*
 * Plain data holder for one group's state; isDisturb and isPinned turn the raw state codes into
 * flags.
 */
package com.lanlenix.group.model

import androidx.annotation.Keep

@Keep()
class SmmGroupInfo {
    var userNumber = 0
    var groupId = -1
    var groupName = ""
    var groupAvatar = ""
    var newMsgId = ""
    var newMsgSendTime: Long = 0
    var pinnedState = -1
    var disturbState = -1
    var groupAnnouncements = ""
    var status = 0
    var notRead = 0

    /**
     * With the -1 defaults, both flags read false until a real state is set.
     */
    val isDisturb: Boolean
        get() = disturbState == 2
    val isPinned: Boolean
        get() = pinnedState == 0

    var latelyShare = -1
    var latelyChat = -1

}
