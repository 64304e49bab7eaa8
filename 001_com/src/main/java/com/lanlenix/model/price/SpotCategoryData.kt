/*
 * Response model whose data is a SpotCategoryBean list, empty by default.
 */
package com.lanlenix.model.price

import com.lanlenix.model.BaseEntity

class SpotCategoryData : BaseEntity() {
    var data = arrayListOf<SpotCategoryBean>()
}
