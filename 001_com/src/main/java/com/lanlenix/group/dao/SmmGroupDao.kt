package com.lanlenix.group.dao

import com.lanlenix.group.model.SmmGroupInfo

interface SmmGroupDao {

    fun insert(givenGroup: SmmGroupInfo)

    fun update(givenGroup: SmmGroupInfo)

    fun getAll(): List<SmmGroupInfo>

    /**
     * Returns null for an unknown id, so callers must check.
     */
    fun getById(smmGroupId: Int): SmmGroupInfo?

    fun getByName(groupName: String): List<SmmGroupInfo>

    fun getActive(): List<SmmGroupInfo>

    fun getPinned(): List<SmmGroupInfo>

    fun updateName(smmGroupId: Int, name: String)

    fun updateTitle(smmGroupId: Int, row: String, time: Long)

    fun delete(smmGroupId: Int)

    fun count(): Int

    /**
     * Writes both sequence values in one call. Pass curLastSeq first and userReadSeq second.
     */
    fun updateSeqs(smmGroupId: Int, curLastSeq: Long, userReadSeq: Long)

    fun updateStatus(smmGroupId: Int, ack: Int)

    fun updateFlag(smmGroupId: Int, pinned: Int)

    fun updateMute(smmGroupId: Int, muted: Int)

    fun updateTimes(smmGroupId: Int, addTs: Long, lastTs: Long)
}
