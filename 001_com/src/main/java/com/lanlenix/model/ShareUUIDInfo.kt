/*
 * Holds a single share_id string, which is empty by default.
 */
package com.lanlenix.model

class ShareUUIDInfo {
    var share_id: String = ""
}
