/*
 * Wraps a BaseEntity response around one MessageSocketInfo, never null by default.
 */
package com.lanlenix.group.model

import com.lanlenix.model.BaseEntity

class MessageSocketBean : BaseEntity() {
    var data: MessageSocketInfo = MessageSocketInfo()
}
