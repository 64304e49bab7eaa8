/*
 * Holds the spot price tab response. data carries a flat tab list in mylist and a list of
 * categories, each with its own sub_category tabs. The show flags read true only when is_show is
 * exactly 1.
 */
package com.lanlenix.model.price

import com.lanlenix.model.BaseEntity

import java.io.Serializable

/**
 * Class description: 现货价格TAB
 */
class SpotTabInfo : BaseEntity() {

    var data = DataBean()

    class DataBean {
        val mylist = ArrayList<TabInfo>()
        val category = ArrayList<Category>()
    }

    open class Category {
        var category_id = 0
        var is_show = 0
        var list_order = 0
        var category_name = ""
        var isExpend = false
        var sub_category: ArrayList<TabInfo> = ArrayList()

        fun isShow(): Boolean {
            return is_show == 1
        }
    }

    class TabInfo : Serializable {

        var category_id = 0
        var id = 0
        var item_name = ""
        var show_name = ""
        var is_show = -1
        var list_order = -1
        var declaration = ""
        var is_steel = -1
        var zq_type = -1
        var category_name = ""
        var is_classify = true

        val isShow: Boolean
            get() = is_show == 1

        /**
         * True only when is_steel is 3, so the default of -1 gives false.
         */
        val isSteel: Boolean
            get() = is_steel == 3
    }
}
