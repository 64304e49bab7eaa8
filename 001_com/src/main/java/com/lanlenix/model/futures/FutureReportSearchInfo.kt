/*
 * One search option with an id, a name and a list_order, extending BaseEntity.
 */
package com.lanlenix.model.futures

import com.lanlenix.model.BaseEntity

class FutureReportSearchInfo : BaseEntity() {
    var id = 0
    var list_order = 0
    var name: String = ""
}
