/*
 * A response entity for trial settings; reading the lateinit data before it is assigned throws
 * UninitializedPropertyAccessException.
 */
package com.lanlenix.model

class TrialDayResult : BaseEntity() {
    lateinit var data: TrialDayInfo

    class TrialDayInfo {

        var kaiguan: Boolean = false
        var data_duration: Int = 0
        var is_auth: Int = 0
        var days: Int = 0
        var trial_count: Int = 0

    }
}
