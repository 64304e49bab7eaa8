/*
 * A response holding a status that defaults to -1 and an end time; data is lateinit.
 */
package com.lanlenix.model

class TrialResult : BaseEntity() {
    lateinit var data: TrialInfo

    class TrialInfo {
        var status: Int = -1
        var end_time: String = ""
    }
}
