/*
 * Wraps a BaseEntity response around one SendMsgInfo, never null by default.
 */
package com.lanlenix.group.model

import com.lanlenix.model.BaseEntity

class GroupSendMsgResult : BaseEntity() {
    var data: SendMsgInfo = SendMsgInfo()
}
