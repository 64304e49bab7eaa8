/*
 * Holds three price strings, three id strings and change values, all as text.
 */
package com.lanlenix.model.price

class ArbiPriceInfo {
    var idName = ""
    var priceHLB = ""
    var priceCHB = ""
    var priceYK = ""
    var change = ""
    var changeRate = ""

    var idHLB = ""
    var idYK = ""
    var idCHB = ""
}
