/*
 * A response entity carrying a list of service entries, each of which exposes its short
 * simple_name, not service_name, as its WvBaseModel name.
 */
package com.lanlenix.model

import com.lanlenix.model.other.WvBaseModel

class FreeTrialProductResult : BaseEntity() {
    val data: ArrayList<FreeTrialProductInfo> = ArrayList()

    class FreeTrialProductInfo : WvBaseModel {
        var service_id: Int = 0
        var simple_name: String = ""
        var service_name: String = ""
        var auth_state: Int = 0

        override fun getName(): String? = simple_name
    }
}
