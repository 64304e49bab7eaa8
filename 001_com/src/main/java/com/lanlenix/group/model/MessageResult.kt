/*
 * Wraps a BaseEntity response around a Message list, empty by default.
 */
package com.lanlenix.group.model

import com.lanlenix.model.BaseEntity
import java.util.ArrayList

class MessageResult : BaseEntity() {
    var data: ArrayList<Message> = ArrayList()
}
