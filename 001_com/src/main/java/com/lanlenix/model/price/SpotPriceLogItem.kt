package com.lanlenix.model.price

/** One entry of a spot product's price log. */
class SpotPriceLogItem {
    var content: String = ""
}
