/*
 * Models a news list response: a BaseEntity whose data holds a total, a daily profile string, a
 * date and a list of SiftNewsInfo entries. Each entry is a MultiItemEntity, so a multi-type list
 * adapter asks it for getItemType to pick a layout for ads, picture news or text news. Fields
 * start as zero, empty strings, null or false until set.
 */
package com.lanlenix.model.information

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lanlenix.model.BaseEntity

import java.util.ArrayList

class SiftNewsBean : BaseEntity() {

    /**
     * Starts as an empty SiftNewsData, so data.list can be read without a null check.
     */
    var data: SiftNewsData = SiftNewsData()

    class SiftNewsData {

        var total = 0
        var daily_profile: String = ""

        var date: String = ""

        var list = ArrayList<SiftNewsInfo>()

    }

    class SiftNewsInfo : MultiItemEntity {

        var author: String = ""
        var keywords: String = ""

        // 现货新闻
        var profile: String = ""
        var pub_date: Long = 0
        var source: String? = null
        var title: String = ""

        //集团快讯
        var type: String = ""
        var type_name: String = ""

        //推广
        var item_type: String? = null
        var adId: Int = 0
        var adName: String = ""

        //图文新闻
        var news_url: String = ""
        var pub_date_str: String? = null
        var thumb: String? = null

        var news_id: Long = 0
        var news_kind: Int = 0
        var update_time: Long = 0
        /**
         * Each of these six flags defaults to false and is private, read through its is_ function
         * and changed through its matching set_ function.
         */
        private var is_set: Boolean = false
        private var is_origin: Boolean = false
        private var is_charge: Boolean = false
        private var is_focus: Boolean = false
        private var is_top: Boolean = false
        private var is_purchase: Boolean = false
        fun is_set(): Boolean {
            return is_set
        }

        fun set_set(is_set: Boolean) {
            this.is_set = is_set
        }

        fun is_origin(): Boolean {
            return is_origin
        }

        fun set_origin(is_origin: Boolean) {
            this.is_origin = is_origin
        }

        fun is_charge(): Boolean {
            return is_charge
        }

        fun set_charge(is_charge: Boolean) {
            this.is_charge = is_charge
        }

        fun is_focus(): Boolean {
            return is_focus
        }

        fun set_focus(is_focus: Boolean) {
            this.is_focus = is_focus
        }

        fun is_top(): Boolean {
            return is_top
        }

        fun set_top(is_top: Boolean) {
            this.is_top = is_top
        }

        fun is_purchase(): Boolean {
            return is_purchase
        }

        fun set_purchase(is_purchase: Boolean) {
            this.is_purchase = is_purchase
        }

        /**
         * Checks run in this order: an item_type of "-1" gives 0 even when a thumb is present;
         * otherwise a thumb other than the empty string gives 1, and an empty thumb gives 2.
         * Example: item_type null with thumb "" yields 2, and item_type "-1" with any thumb yields
         * 0.
         */
        override fun getItemType(): Int {
            return if (item_type == "-1") {
                //广告
                0
            } else if (thumb != "") {
                //图文新闻
                1
            } else {
                //文字新闻
                2
            }
        }
    }
}
