/*
 * Flat price row holding every figure as a string, plus Boolean premium and steel flags.
 */
package com.lanlenix.model.price

class SpotPriceInfo {
    var name = ""
    var desc = ""
    var unit = ""
    var average = ""
    var change = ""
    var changeRate = ""
    var time = ""
    var high = ""
    var low = ""
    var id = ""
    var priceType = ""
    var isPremium = false
    var isSteel = false
}
