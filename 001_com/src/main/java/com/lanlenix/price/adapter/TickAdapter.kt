/*
 * Binds one row per trade tick: time, price, lot count, position status and position count.
 * decimalDigits and previousPrice are plain fields that the adapter reads but never writes, so the
 * owner must set them before rows are bound or refreshed. Each row's price color comes from
 * comparing its last price with previousPrice.
 */
package com.lanlenix.price.adapter

import com.lanlenix.R
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlenix.model.Quotation_main.QdClosingBean
import com.lanlenix.utils.ColorUtils
import com.lanlenix.utils.ColorUtils2
import com.lanlenix.utils.NumUtils
import datetime.DateUtils
import market.signal.ChangeFormatter

class TickAdapter(data: ArrayList<QdClosingBean.QdClosingBeanItem>) :
    BaseQuickAdapter<QdClosingBean.QdClosingBeanItem, BaseViewHolder>(R.layout.item_broadcast_ticking, data) {

    var decimalDigits = 0
    var previousPrice = 0f

    override fun convert(helper: BaseViewHolder, item: QdClosingBean.QdClosingBeanItem) {
        helper.setText(
            R.id.tv_item_spot_grid_renew_time,
            DateUtils.reformatDate(
                "HH:mm",
                "HH:mm:ss",
                item.update_time
            )
        )
        helper.setText(
            R.id.tv_item_broadcast_tick_price,
            NumUtils.formatDecimalTrimmed(
                item.last_price.toDouble(),
                decimalDigits
            )
        )
        helper.setText(R.id.tv_item_broadcast_tick_quantity, item.lot_count.toString())
        helper.setText(R.id.tv_item_broadcast_tick_quantity_status, item.position_status)
        helper.setText(R.id.tv_item_broadcast_tick_my_ticket, item.position_count.toString())
        // Instruments whose id contains neither SGX nor LME hide the status and position count and
        // show the pause icon; ids containing either substring do the reverse.
        if (!item.instrument_id.contains("SGX") && !item.instrument_id.contains("LME")) {
            helper.setGone(R.id.tv_item_broadcast_tick_quantity_status, true)
            helper.setGone(R.id.tv_item_broadcast_tick_my_ticket, true)
            helper.setGone(R.id.iv_item_broadcast_tick_pause, false)
        } else {
            helper.setGone(R.id.tv_item_broadcast_tick_quantity_status, false)
            helper.setGone(R.id.tv_item_broadcast_tick_my_ticket, false)
            helper.setGone(R.id.iv_item_broadcast_tick_pause, true)
        }
        val price = helper.getView<TextView>(R.id.tv_item_broadcast_tick_price)
        val quantity = helper.getView<TextView>(R.id.tv_item_broadcast_tick_quantity)
        // A lot_up_down of 1 picks the first color resource, and any other value, 0 included,
        // picks the second.
        quantity.setTextColor(
            if (item.lot_up_down == 1) ColorUtils2.getColor2(
                R.color.color_ff726ce5
            ) else ColorUtils2.getColor2(R.color.color_ff3a3c)
        )

        // A last price equal to previousPrice uses the theme attribute color. Otherwise the
        // difference sets the tint: for example, a last price of 100.5 against a previous 100
        // passes 0.5 to changeTint.
        price.setTextColor(
            if (((item.last_price - previousPrice) == 0f)) ColorUtils.getAttrColor(
                mContext,
                R.attr.color_423d58
            ) else ChangeFormatter.changeTint(
                item.last_price - previousPrice
            )
        )
    }
}
