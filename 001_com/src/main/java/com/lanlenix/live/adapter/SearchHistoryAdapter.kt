/*
 * Shows each search-history string as the text of a single-line row.
 */
package com.lanlenix.live.adapter

import com.lanlenix.live.R

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 类功能：搜索历史
 */
class SearchHistoryAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_layout_search_text) {

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.tv_name,item)
    }

}
