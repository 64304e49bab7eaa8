/*
 * A response entity wrapping one ShareUUIDInfo, created up front so data is never null.
 */
package com.lanlenix.model

class ShareUUIDResult : BaseEntity() {
    var data: ShareUUIDInfo = ShareUUIDInfo()
}
