package com.lanlenix.model.price

/** A spot product's price log: its summary, its entries and whether the page shows it. */
class SpotPriceLogData {
    var collection_summary: String = ""
    var collection: ArrayList<SpotPriceLogItem> = ArrayList()
    var show: Int = 0

    fun is_show(): Boolean = show == 1
}
