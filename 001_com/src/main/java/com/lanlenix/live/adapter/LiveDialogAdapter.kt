/*
 * Binds a LiveListInfo to a dialog row showing its title, an optional price with its caption, and
 * a rounded cover image.
 */
package com.lanlenix.live.adapter

import com.lanlenix.live.R

import android.annotation.SuppressLint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlenix.model.quotelive.LiveListInfo
import com.lanlenix.utils.ImageLoader

/**
 * 类功能：目录
 */
class LiveDialogAdapter : BaseQuickAdapter<LiveListInfo, BaseViewHolder>(R.layout.item_layout_live_dialog) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: LiveListInfo) {

        helper.setText(R.id.tv_live_title, item.name)
        // An empty service_price hides the price and its caption; setVisible leaves their space in
        // place (INVISIBLE). Both branches set visibility because the row views are recycled.
        if (item.service_price != "") {
            helper.setVisible(R.id.textView2, true)
            helper.setVisible(R.id.tv_price, true)
            helper.setText(R.id.tv_price, item.service_price)
        } else {
            helper.setVisible(R.id.textView2, false)
            helper.setVisible(R.id.tv_price, false)
        }
        ImageLoader.loadRoundedImageUrl(mContext, helper.getView(R.id.iv_cover), item.background, 10)
    }

}
