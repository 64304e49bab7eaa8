/*
 * Turns an empty string into one space; any other string, even a blank one, is returned unchanged.
 */
package com.lanlenix.utils

fun String.blankToSpace(): String {
    return if (this.isEmpty()) " " else this
}
