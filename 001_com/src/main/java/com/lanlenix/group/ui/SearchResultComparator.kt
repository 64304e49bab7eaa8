/*
 * Orders search results by userFirst alone, in ascending order, and compares any value containing
 * "#" as "Z", so it ties with a real "Z" entry.
 */
package com.lanlenix.group.ui

import com.lanlenix.group.model.GroupUserInfo
import java.util.Comparator

/**
 * 按首字母从a到z排序
 */
internal class SearchResultComparator : Comparator<GroupUserInfo> {
    override fun compare(o1: GroupUserInfo, o2: GroupUserInfo): Int {
        //包含#的排在后面
        val firstLetter1 = if (o1.userFirst.contains("#")) "Z" else o1.userFirst
        val firstLetter2 = if (o2.userFirst.contains("#")) "Z" else o2.userFirst
        //按首字母排序
        return compareValues(firstLetter1, firstLetter2)
    }
}
