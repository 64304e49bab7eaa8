/*
 * Pairs a researcher id with a name, starting at zero and empty.
 */
package com.lanlenix.model.futures

class Researcher {
    var id: Int = 0
    var name: String = ""
}
