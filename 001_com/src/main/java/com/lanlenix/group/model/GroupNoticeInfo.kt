/*
 * Per-group announcement state with an unread check.
 */
package com.lanlenix.group.model

import com.lanlenix.model.BaseEntity

class GroupNoticeInfo : BaseEntity() {
    var group_at_read = 0
    var group_id = 0
    var announcement_content = ""

    /**
     * An announcement with no content never counts as unread, whatever group_at_read holds.
     */
    fun isNotRead(): Boolean {
        return group_at_read == 0 && announcement_content != ""
    }

}
