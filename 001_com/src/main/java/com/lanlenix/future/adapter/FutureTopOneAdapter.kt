package com.lanlenix.future.adapter

import com.lanlenix.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlenix.model.futures.TopOneFutureInfo

/**
 * Binds each TopOneFutureInfo to layout_top_one. img must be a drawable resource id because it
 * goes through setImageResource, and title is set as plain text.
 */
class FutureTopOneAdapter : BaseQuickAdapter<TopOneFutureInfo, BaseViewHolder>(R.layout.layout_top_one) {
    public override fun convert(helper: BaseViewHolder, item: TopOneFutureInfo) {
        helper.setImageResource(R.id.iv_icon, item.img)
        helper.setText(R.id.tv_title, item.title)
    }
}
