/*
 * Holds one news entry as plain mutable fields: ids, a kind code, timestamps, text, image and link
 * strings, and a nested SetInfo. Strings default to empty and numbers to zero, so none of these
 * fields is ever null. Six boolean flags are private and reached only through paired is_ and set_
 * functions.
 */
package com.lanlenix.model.news

class NewsItem {

    var news_id: Long = 0
    var first_item_id: Int = 0
    var news_kind: Int = 0
    var block_id: Long = 0
    var update_time: Long = 0

    var author: String = ""
    var keywords: String = ""
    var profile: String = ""
    var pub_date: Long = 0
    var pub_date_str: String = ""
    var source: String = ""
    var title: String = ""
    var type: String = ""
    var live_display_color: String = ""
    var type_name: String = ""
    var item_type: String = ""
    var thumb: String = ""
    var news_url: String = ""
    var click_url: String = ""
    var simple_title: String = ""
    /**
     * Starts as a fresh SetInfo, so its id, title and describe can be read without a null check.
     */
    var set_info: SetInfo = SetInfo()
    var block_name: String = ""
    var pic_urls: String = ""

    /**
     * Each flag defaults to false; read it with its is_ function and change it with the matching
     * set_ function, since the field itself is private.
     */
    private var is_set: Boolean = false
    private var is_focus: Boolean = false
    private var is_origin: Boolean = false
    private var is_today_focus: Boolean = false
    private var is_charge: Boolean = false
    private var is_purchase: Boolean = false
    fun is_set(): Boolean {
        return is_set
    }

    fun set_set(is_set: Boolean) {
        this.is_set = is_set
    }

    fun is_focus(): Boolean {
        return is_focus
    }

    fun set_focus(is_focus: Boolean) {
        this.is_focus = is_focus
    }

    fun is_origin(): Boolean {
        return is_origin
    }

    fun set_origin(is_origin: Boolean) {
        this.is_origin = is_origin
    }

    fun is_today_focus(): Boolean {
        return is_today_focus
    }

    fun set_today_focus(is_today_focus: Boolean) {
        this.is_today_focus = is_today_focus
    }

    fun is_charge(): Boolean {
        return is_charge
    }

    fun set_charge(is_charge: Boolean) {
        this.is_charge = is_charge
    }

    fun is_purchase(): Boolean {
        return is_purchase
    }

    fun set_purchase(is_purchase: Boolean) {
        this.is_purchase = is_purchase
    }


}
