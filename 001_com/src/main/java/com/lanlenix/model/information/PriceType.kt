package com.lanlenix.model.information

import java.io.Serializable

/**
 * One price of a report service: its period (price_type) and price, and the price before discount.
 */
class PriceType : Serializable {
    var price_type = 0
    var price: Double = 0.0
    var origin_price: Double = 0.0
}
