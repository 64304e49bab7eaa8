/*
 * Pairs a title string with an integer img value, starting empty and zero.
 */
package com.lanlenix.model.futures

class TopOneFutureInfo {
    var title: String = ""
    var img: Int = 0
}
