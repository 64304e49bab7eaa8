package com.lanlenix.group.dao

import com.lanlenix.group.model.GroupUserInfo

interface GroupUserDao {

    /**
     * Only insertAll suspends. The other methods here are plain blocking calls.
     */
    suspend fun insertAll(users: List<GroupUserInfo>)

    fun getByGroup(smmGroupId: Int): List<GroupUserInfo>

    fun search(keyword: String, smmGroupId: Int): List<GroupUserInfo>

    fun deleteByGroup(smmGroupId: Int)
}
