/*
 * Binds each FuturesActivitiesInfo to a layout_future_activities row of a BaseQuickAdapter list:
 * Glide fetches two images, and three text fields are copied straight from the item.
 */
package com.lanlenix.future.adapter

import com.lanlenix.R
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlenix.model.futures.FuturesActivitiesInfo
import com.lanlenix.view.other.CircleImageView

class FutureActivitiesAdapter : BaseQuickAdapter<FuturesActivitiesInfo, BaseViewHolder>(R.layout.layout_future_activities) {
    public override fun convert(helper: BaseViewHolder, item: FuturesActivitiesInfo) {
        val ivBanner = helper.getView<ImageView>(R.id.iv_banner)
        val ivAvatar = helper.getView<CircleImageView>(R.id.iv_avatar)
        val tvTitle = helper.getView<TextView>(R.id.tv_title)
        val tvContent = helper.getView<TextView>(R.id.tv_content)
        val tvFutureName = helper.getView<TextView>(R.id.tv_future_name)
        // Banner and logo use the same placeholder and error image, so a missing or failed URL
        // shows img_default_loading rather than an empty view. Glide.with(mContext) ties each
        // request to that context's lifecycle.
        Glide.with(mContext).load(item.thumbnails).placeholder(R.mipmap.img_default_loading).error(R.mipmap.img_default_loading).into(ivBanner)
        Glide.with(mContext).load(item.futures_logo).placeholder(R.mipmap.img_default_loading).error(R.mipmap.img_default_loading).into(ivAvatar)
        tvTitle.text = item.event_name
        tvContent.text = item.event_description
        tvFutureName.text = item.futures_name
    }
}
