/*
 * Pairs a group id, -1 when unset, with a sequence number.
 */
package com.lanlenix.group.model

class LackChatHistoryInfo {
    var groupId = -1
    var maxSeq = 0L
}
