/*
 * Response model whose data is a SpotCategoryInfo list, empty by default.
 */
package com.lanlenix.model.price

import com.lanlenix.model.BaseEntity

class SpotCategoryPriceData : BaseEntity() {
    var data = arrayListOf<SpotCategoryInfo>()
}
