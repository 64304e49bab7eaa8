/*
 * Wraps a BaseEntity response around one GroupInfo, never null by default.
 */
package com.lanlenix.group.model

import com.lanlenix.model.BaseEntity

class GroupResult : BaseEntity() {
    var data: GroupInfo = GroupInfo()
}
