/*
 * Orders members by userPermission from high to low, because both values are negated before
 * comparing.
 */
package com.lanlenix.group.ui

import com.lanlenix.group.model.GroupUserInfo
import java.util.Comparator

/**
 * 权限排序
 */
internal class PermissionComparator : Comparator<GroupUserInfo> {
    override fun compare(o1: GroupUserInfo, o2: GroupUserInfo): Int {
        return compareValues(-o1.userPermission, -o2.userPermission)
    }
}
