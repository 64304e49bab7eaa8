/*
 * Holds one video tag, with a mutable selection flag and empty or zero defaults.
 */
package com.lanlenix.model.futures

class FutureVideoTagInfo {
    var create_admin: String = ""
    var create_time: String = ""
    var deleted: Int = 0
    var id: Int = 0
    var isSelector: Boolean = false
    var name: String = ""
    var update_admin: String = ""
    var update_time: String = ""
}
