/*
 * Named group of SpotPriceInfo rows with an expanded flag; the list reference cannot be
 * reassigned.
 */
package com.lanlenix.model.price

class SpotListInfo {
    var name = ""
    var isExpend = false
    val spotData = arrayListOf<SpotPriceInfo>()
}
