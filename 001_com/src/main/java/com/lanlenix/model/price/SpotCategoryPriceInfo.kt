/*
 * Price details for one product_id: average, high, low and change values as floats, each paired
 * with a string version, plus a state code, update date and time, and a declaration.
 */
package com.lanlenix.model.price

import com.lanlenix.model.BaseEntity

class SpotCategoryPriceInfo : BaseEntity() {
    var product_id = ""
    var average = 0f
    var high = 0f
    var low = 0f
    var high_show = ""
    var low_show = ""
    var average_show = ""
    var price_state = 0
    var vchange = 0f
    var vchange_rate = 0f
    var vchange_show = ""
    var vchange_rate_show = ""
    var renew_date = ""
    var renew_time = ""
    var price_declaration = ""
}
