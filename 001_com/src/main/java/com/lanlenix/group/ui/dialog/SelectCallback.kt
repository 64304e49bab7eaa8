package com.lanlenix.group.ui.dialog

import com.lanlenix.group.model.GroupUserInfo

/**
 * Gets the member list when the member dialog is confirmed; the chosen rows have isSelect set.
 */
interface SelectCallback {
    fun onSelected(data: ArrayList<GroupUserInfo>, position: Int)
}
