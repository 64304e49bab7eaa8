/*
 * Serializable, open report record whose fields start at zero, empty text or empty lists, plus a
 * lookup that turns the numeric cycle code into a report-type label.
 */
package com.lanlenix.model.information

import java.io.Serializable
import java.util.ArrayList

open class MetalReportInfo : Serializable {
    var admin_email = ""
    var auth_status = 0
    var category = 0
    var created_time = 0L
    var cycle = 0
    var id = 0
    var last_updated_time = 0L
    var if_recommend = 0
    var is_stop = 0
    var item_id = 0
    var name = ""
    var service_id = 0
    var service_introduction = ""
    var priority_level = 0
    /**
     * Defaults to an immutable empty list, unlike report_years, which is a mutable ArrayList.
     */
    var price_type_list: List<PriceType> = emptyList()
    var sort_number = 0
    var status = 0
    var updated_time = 0L
    var cover_pic = ""
    var service_pic = ""
    var recommend_tags = ""
    var subscribe_count = 0
    var try_read = ""
    var celue_introduction = ""
    var preview_file_path = ""
    var preview_file_name = ""
    var price: Double = 0.0
    var publication_child_count = 0
    var report_years = ArrayList<String>()

    /**
     * Maps cycle values 1 to 7 onto fixed labels, so cycle 3 returns "季报"; any other value,
     * including the default 0, leaves the result as an empty string.
     */
    fun getReportType(): String {
        var type = ""
        when (cycle) {
            1 -> {
                type = "周报"
            }
            2 -> {
                type = "月报"
            }
            3 -> {
                type = "季报"
            }
            4 -> {
                type = "年报"
            }
            5 -> {
                type = "日报"
            }
            6 -> {
                type = "半年报"
            }
            7 -> {
                type = "不定期报"
            }
        }
        return type
    }

}
