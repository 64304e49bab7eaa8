/*
 * Wraps a BaseEntity response around a GroupInfo list, empty by default.
 */
package com.lanlenix.group.model

import com.lanlenix.model.BaseEntity
import java.util.ArrayList

class GroupListResult : BaseEntity() {
    var data: ArrayList<GroupInfo> = ArrayList()
}
