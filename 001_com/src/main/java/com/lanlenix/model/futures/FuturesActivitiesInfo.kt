/*
 * Holds one event linked to a futures entry, with link, thumbnail, schedule and audit fields, each
 * mutable and starting at zero or an empty string.
 */
package com.lanlenix.model.futures

import com.lanlenix.model.BaseEntity

class FuturesActivitiesInfo : BaseEntity() {
    var deleted: Int = 0 // 0
    var futures_id: Int = 0 // 0
    var id: Int = 0
    var is_enable: Int = 0 //0
    var sorting: Int = 0
    var event_name: String = ""
    var event_description: String = ""
    var event_link: String = ""
    /**
     * Start and end times are plain strings, and nothing here parses them.
     */
    var event_start_time: String = ""
    var event_end_time: String = ""
    var thumbnails: String = ""
    var create_time: String = ""
    var creator: String = ""
    var updater: String = ""
    var update_time: String = ""
    var futures_name: String = ""
    var futures_logo: String = ""
}
