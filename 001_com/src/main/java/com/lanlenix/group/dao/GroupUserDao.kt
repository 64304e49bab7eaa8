/*
 * Declares the group-member store, keyed by group id. The abstract insertAll, getByGroup, search
 * and deleteByGroup do the work. The default members are other names that forward to them with
 * their arguments unchanged.
 */
package com.lanlenix.group.dao

import com.lanlenix.group.model.GroupUserInfo

interface GroupUserDao {

    suspend fun insertAll(users: List<GroupUserInfo>)

    fun getByGroup(smmGroupId: Int): List<GroupUserInfo>

    fun search(keyword: String, smmGroupId: Int): List<GroupUserInfo>

    fun deleteByGroup(smmGroupId: Int)

    // The names the screens call these by.
    suspend fun insert(users: List<GroupUserInfo>) = insertAll(users)
    fun getGroupUsers(smmGroupId: Int) = getByGroup(smmGroupId)
    fun getActiveMembers(smmGroupId: Int) = getByGroup(smmGroupId)
    /**
     * Both search names pass the keyword and then the group id, in that order, to search.
     */
    fun searchGroupUsers(keyword: String, smmGroupId: Int) = search(keyword, smmGroupId)
    fun searchUsers(keyword: String, smmGroupId: Int) = search(keyword, smmGroupId)
    fun deleteGroupUsers(smmGroupId: Int) = deleteByGroup(smmGroupId)
    fun deleteByGroupId(smmGroupId: Int) = deleteByGroup(smmGroupId)
}
