/*
 * Orders group members by a wrapped comparator first and, only on a tie, by their userFirst
 * string, so the wrapped rule always wins.
 */
package com.lanlenix.group.ui

import com.lanlenix.group.model.GroupUserInfo
import java.util.Comparator

/**
 * 按首字母从a到z排序
 */
internal class FirstLetterComparator(private val comparator: Comparator<GroupUserInfo>) : Comparator<GroupUserInfo> {
    override fun compare(o1: GroupUserInfo, o2: GroupUserInfo): Int {
        var difference = comparator.compare(o1, o2)
        //如果权限不同 返回
        if (difference == 0) {
            //包含#的排在后面
            val firstLetter1 = if (o1.userFirst.contains("#")) "Z" else o1.userFirst
            // An entry containing "#" compares as "Z", so it ties with an entry whose letter
            // really is "Z".
            val firstLetter2 = if (o2.userFirst.contains("#")) "Z" else o2.userFirst
            //如果权限相同 按首字母排序
            difference = compareValues(firstLetter1, firstLetter2)
        }
        return difference
    }
}
