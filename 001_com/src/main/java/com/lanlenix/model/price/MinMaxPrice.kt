/*
 * Holds high and low as floats next to separate string versions.
 */
package com.lanlenix.model.price

class MinMaxPrice {
    var high = 0f
    var high_show = ""
    var low = 0f
    var low_show = ""
}
