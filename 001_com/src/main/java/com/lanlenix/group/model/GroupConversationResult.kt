/*
 * Response wrapper whose data field carries the list of Conversation entries.
 */
package com.lanlenix.group.model

import com.lanlenix.model.BaseEntity

class GroupConversationResult : BaseEntity() {
    var data = ArrayList<Conversation>()
}
