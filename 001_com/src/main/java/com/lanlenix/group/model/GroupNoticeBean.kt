/*
 * Wraps a BaseEntity response around a GroupNoticeInfo list, empty by default.
 */
package com.lanlenix.group.model

import com.lanlenix.model.BaseEntity
import java.util.ArrayList

class GroupNoticeBean : BaseEntity() {
    var data: ArrayList<GroupNoticeInfo> = arrayListOf()
}
