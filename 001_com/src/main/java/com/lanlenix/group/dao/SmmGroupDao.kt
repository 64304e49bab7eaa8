/*
 * Declares the group store: insert, update, reads, delete, count and per-column updates of
 * SmmGroupInfo keyed by group id. Only the abstract members reach storage. Every default member
 * and property forwards to one of them with its arguments in the same order, so what a call does
 * depends on the implementation.
 */
package com.lanlenix.group.dao

import com.lanlenix.group.model.SmmGroupInfo

interface SmmGroupDao {

    fun insert(givenGroup: SmmGroupInfo)

    fun update(givenGroup: SmmGroupInfo)

    fun getAll(): List<SmmGroupInfo>

    fun getById(smmGroupId: Int): SmmGroupInfo?

    fun getByName(groupName: String): List<SmmGroupInfo>

    fun getActive(): List<SmmGroupInfo>

    fun getPinned(): List<SmmGroupInfo>

    fun updateName(smmGroupId: Int, name: String)

    fun updateTitle(smmGroupId: Int, row: String, time: Long)

    fun delete(smmGroupId: Int)

    fun count(): Int

    fun updateSeqs(smmGroupId: Int, curLastSeq: Long, userReadSeq: Long)

    fun updateStatus(smmGroupId: Int, ack: Int)

    fun updateFlag(smmGroupId: Int, pinned: Int)

    fun updateMute(smmGroupId: Int, muted: Int)

    fun updateTimes(smmGroupId: Int, addTs: Long, lastTs: Long)

    // The names the screens call these by.
    fun getGroup(smmGroupId: Int) = getById(smmGroupId)
    /**
     * getGroup and the four get/query names from here down all return getById's nullable record,
     * so callers must handle null.
     */
    fun getGroupById(smmGroupId: Int) = getById(smmGroupId)
    fun getGroupInfo(smmGroupId: Int) = getById(smmGroupId)
    fun getGroupInfoById(smmGroupId: Int) = getById(smmGroupId)
    fun queryGroupInfo(smmGroupId: Int) = getById(smmGroupId)
    fun insertGroup(givenGroup: SmmGroupInfo) = insert(givenGroup)
    fun updateGroup(givenGroup: SmmGroupInfo) = update(givenGroup)
    fun deleteGroup(smmGroupId: Int) = delete(smmGroupId)
    fun deleteByGroupId(smmGroupId: Int) = delete(smmGroupId)
    fun searchGroups(keyword: String) = getByName(keyword)
    fun searchGroupsByKeyword(keyword: String) = getByName(keyword)
    fun updateLastMessage(smmGroupId: Int, messageId: Long, sendTime: Long) = updateSeqs(smmGroupId, messageId, sendTime)
    /**
     * This name, the three below it and updateLatestMessage all call updateTitle, with messageId
     * as its row and sendTime as its time.
     */
    fun updateLastServerMessage(smmGroupId: Int, messageId: String, sendTime: Long) = updateTitle(smmGroupId, messageId, sendTime)
    fun updateLastMessageContent(smmGroupId: Int, messageId: String, sendTime: Long) = updateTitle(smmGroupId, messageId, sendTime)
    fun resetLastMessage(smmGroupId: Int, messageId: String, sendTime: Long) = updateTitle(smmGroupId, messageId, sendTime)
    fun setLastMessage(smmGroupId: Int, messageId: String, sendTime: Long) = updateTitle(smmGroupId, messageId, sendTime)
    /**
     * Both pinned setters pass the int straight to updateFlag, and the implementation decides
     * which values mean pinned.
     */
    fun updatePinned(smmGroupId: Int, pinned: Int) = updateFlag(smmGroupId, pinned)
    fun updatePinnedState(smmGroupId: Int, pinned: Int) = updateFlag(smmGroupId, pinned)
    fun updateDisturbState(smmGroupId: Int, muted: Int) = updateMute(smmGroupId, muted)
    /**
     * These are computed properties: every read of shareGroups or recentGroups runs getActive or
     * getPinned again, and nothing is cached.
     */
    val shareGroups: List<SmmGroupInfo> get() = getActive()
    val recentGroups: List<SmmGroupInfo> get() = getPinned()
    fun updateLatestMessage(smmGroupId: Int, messageId: String, sendTime: Long) = updateTitle(smmGroupId, messageId, sendTime)
    fun updateAnnouncements(smmGroupId: Int, announcements: String) = updateName(smmGroupId, announcements)
}
