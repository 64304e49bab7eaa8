/*
 * Inserts LackChatHistoryInfo records and reads a nullable one by group id; getByGroupId and
 * getLackInfo forward to getByGroup.
 */
package com.lanlenix.group.dao

import com.lanlenix.group.model.LackChatHistoryInfo

interface LackChatHistoryDao {

    suspend fun insert(model: LackChatHistoryInfo)

    fun getByGroup(smmGroupId: Int): LackChatHistoryInfo?

    fun getByGroupId(smmGroupId: Int) = getByGroup(smmGroupId)
    fun getLackInfo(smmGroupId: Int) = getByGroup(smmGroupId)
}
