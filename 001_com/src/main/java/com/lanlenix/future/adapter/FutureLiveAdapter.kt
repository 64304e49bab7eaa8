/*
 * Binds futures-company ListBean items to the layout_live view and shows only the name and the
 * logo. Unlike FutureAdapter, it sets no size, no visibility and no click listeners.
 */
package com.lanlenix.future.adapter

import com.lanlenix.R
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlenix.model.futures.FuturesListResult
import com.lanlenix.utils.ImageLoader

class FutureLiveAdapter : BaseQuickAdapter<FuturesListResult.DataBean.ListBean, BaseViewHolder>(R.layout.layout_live) {
    public override fun convert(helper: BaseViewHolder, item: FuturesListResult.DataBean.ListBean) {
        helper.setText(R.id.tv_name, item.name)
        val ivLogo = helper.getView<ImageView>(R.id.iv_logo)
        ImageLoader.loadContextImageUrl(mContext, ivLogo, item.logo)
    }
}
