/*
 * Wraps one row of a fast-news list, where data is either a date header string or a news object,
 * and getItemType chooses layout 0 or 1 from its runtime type.
 */
package com.lanlenix.model.news

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lanlenix.model.proto.Newscenter

class FastNewsInfo : MultiItemEntity {
    val newsDataType = 1
    /**
     * Must be assigned before getItemType runs, because reading a lateinit property that was never
     * set throws.
     */
    lateinit var data: Any

    //展开新闻条目
    var isExpend = false

    /**头部.显示日期汇总*/
    val dateHeadType = 0

    override fun getItemType(): Int {
        return if (data is String) {
            dateHeadType
        } else {
            newsDataType
        }
    }

    /**是否展开*/
    val Newscenter.NewsProfile.isExpend: Boolean
        get() {
            return this@FastNewsInfo.isExpend
        }


}
