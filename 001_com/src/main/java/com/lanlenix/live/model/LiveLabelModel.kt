/*
 * Holds LiveLabel entries pairing a name with an id, and the override prints them as
 * Label(name=..., id=...).
 */
package com.lanlenix.live.model

import com.lanlenix.model.BaseEntity

class LiveLabelModel : BaseEntity() {
    var data: ArrayList<LiveLabel> = ArrayList()



    data class LiveLabel(var name: String, var id: Int) {
        override fun toString(): String {
            return "Label(name=$name, id=$id)"
        }
    }

}
