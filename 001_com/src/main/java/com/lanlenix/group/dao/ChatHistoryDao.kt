/*
 * Declares the chat-message store, addressed by group id, message id and seq. Its abstract members
 * are implemented elsewhere. The default members forward other names to them, and
 * getFirstAndLastTen merges two queries into one list. Suspend members must be called from a
 * coroutine; the others are plain calls.
 */
package com.lanlenix.group.dao

import com.lanlenix.group.model.ChatHistoryInfo
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

interface ChatHistoryDao {

    suspend fun insert(chatHistory: ChatHistoryInfo): Long

    suspend fun insertAll(chatHistories: ArrayList<ChatHistoryInfo>): List<Long>

    suspend fun getMessagesAfter(smmGroupId: Int, seq: Long): List<ChatHistoryInfo>

    suspend fun getFirstTen(smmGroupId: Int, seq: Long): List<ChatHistoryInfo>

    suspend fun getLastTen(smmGroupId: Int, seq: Long): List<ChatHistoryInfo>

    /**
     * The result holds getLastTen's rows followed by getFirstTen's; e.g. [a, b] from getFirstTen
     * and [x, y] from getLastTen come back as [x, y, a, b]. Both results are cast to ArrayList, so
     * an implementation that returns another List type makes this throw ClassCastException.
     * getFirstTen's own list is changed and returned.
     */
    suspend fun getFirstAndLastTen(groupId: Int, seq: Long): List<ChatHistoryInfo> {
        // first() collects the single list emitted here, so the call suspends until both queries
        // have run, getFirstTen first and getLastTen second.
        return flow {
            val list = getFirstTen(groupId, seq) as ArrayList<ChatHistoryInfo>
            // The second batch goes in front of the first one
            list.addAll(0, getLastTen(groupId, seq) as ArrayList<ChatHistoryInfo>)
            emit(list)
        }.first()
    }

    fun getHistory(smmGroupId: Int, count: Int): List<ChatHistoryInfo>

    fun getPage(groupId: Int, page: Int): List<ChatHistoryInfo>

    suspend fun getOlder(smmGroupId: Int, seq: Long): List<ChatHistoryInfo>

    fun getLatest(smmGroupId: Int, limit: Int): List<ChatHistoryInfo>

    fun getByMsgId(msgId: String): ChatHistoryInfo?

    fun getBySeq(seq: Long): ChatHistoryInfo?

    fun getAllByGroup(smmGroupId: Int): List<ChatHistoryInfo>

    fun getRecent(smmGroupId: Int, lim: Int): List<ChatHistoryInfo>

    fun getByKeyword(keyword: String, smmGroupId: Int): List<ChatHistoryInfo>

    fun updateField(msgId: String, smmGroupId: Int, col: String, value: String)

    suspend fun deleteByMsgId(msgId: String)

    fun updateMessageText(smmGroupId: Int, msgId: Int, newText: String)

    fun updateMessage(smmGroupId: Int, msgId: Long, newText: String, columnName: Long)

    fun countUnread(row: Int): Int

    fun countByGroup(smmGroupId: Int): Int

    fun getTotalCount(): Int

    fun getLatestSeq(smmGroupId: Int): Long

    suspend fun deleteAll()

    fun clearGroup(smmGroupId: Int)

    fun getByType(type: String): List<ChatHistoryInfo>

    fun markRead(smmGroupId: Int, isRead: Int, seq: Long)

    fun countUnreadByGroup(smmGroupId: Int): Int

    fun getEarliest(smmGroupId: Int, count: Int): List<ChatHistoryInfo>

    // The names the screens call these by (the implementation's SQL decides what each does).
    fun clearUnread(smmGroupId: Int) = clearGroup(smmGroupId)
    fun deleteByGroup(smmGroupId: Int) = countUnreadByGroup(smmGroupId)
    fun getUnreadCount(smmGroupId: Int) = countUnread(smmGroupId)
    fun getOtherUnreadCount(smmGroupId: Int) = countByGroup(smmGroupId)
    fun searchChatsByKeyword(keyword: String) = getByType(keyword)
    fun getMessagesInRange(smmGroupId: Int, contentType: Int) = getHistory(smmGroupId, contentType)
    fun getBySendStatus(smmGroupId: Int, sendStatus: Int) = getPage(smmGroupId, sendStatus)
    fun updateSendStatus(status: Int, msgId: Long, serverMsgId: String, seq: Long) = updateMessage(status, msgId, serverMsgId, seq)
    fun updateStatusByMessageId(viewType: Int, status: Int, msgId: Long) = markRead(viewType, status, msgId)
    /**
     * Gives the same nullable lookup as getByMsgId.
     */
    fun findByMessageId(msgId: String) = getByMsgId(msgId)
    fun insertRef(refChatContent: String, refChatContentType: Int, refChatUserName: String, messageId: String) =
        updateField(refChatContent, refChatContentType, refChatUserName, messageId)
    /**
     * Gives the same merged list as getFirstAndLastTen, with the same order and the same ArrayList
     * requirement.
     */
    suspend fun getTenAroundSeq(groupId: Int, seq: Long) = getFirstAndLastTen(groupId, seq)
    /**
     * This method and deleteByServiceMessageId both pass the id unchanged to deleteByMsgId, so all
     * three match against the same stored field.
     */
    suspend fun deleteByServerMsgId(msgId: String) = deleteByMsgId(msgId)
    suspend fun deleteByServiceMessageId(msgId: String) = deleteByMsgId(msgId)
}
