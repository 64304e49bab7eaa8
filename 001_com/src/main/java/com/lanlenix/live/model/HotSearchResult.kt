/*
 * Holds a list of HotSearchItem entries, each pairing an int id with a name.
 */
package com.lanlenix.live.model

import com.lanlenix.model.BaseEntity

class HotSearchResult : BaseEntity() {
    var data: ArrayList<HotSearchItem> = ArrayList()

    class HotSearchItem {
        var id = 0
        var name = ""
    }
}
