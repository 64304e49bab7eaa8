/*
 * Binds each CurrentInfo as a key/value row using item_future_current. The tv_left_key view gets
 * tvLeftKey and the tv_left_value view gets tvLeftValue.
 */
package com.lanlenix.price.adapter

import com.lanlenix.R
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlenix.model.price.CurrentInfo

import theme.ThemeUtils

import java.util.ArrayList

class FutureCurrentAdapter(data: ArrayList<CurrentInfo>) : BaseQuickAdapter<CurrentInfo, BaseViewHolder>(R.layout.item_future_current, data) {
    override fun convert(helper: BaseViewHolder, item: CurrentInfo) {
        val leftText = helper.getView<TextView>(R.id.tv_left_key)
        val rightText = helper.getView<TextView>(R.id.tv_left_value)
        leftText.text = item.tvLeftKey
        rightText.text = item.tvLeftValue

        // A tvLeftColor of -1 means no explicit color, so the value falls back to the theme's
        // black; any other value is used directly as the text color.
        when {
            item.tvLeftColor != -1 -> // 涨跌
                rightText.setTextColor(item.tvLeftColor)
            else -> // 其他
                rightText.setTextColor(ThemeUtils.getColor(mContext, R.color.black_000000))
        }

    }
}
