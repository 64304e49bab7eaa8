/*
 * Binds quote rows to item_hot_future. It shows the type name and last price, works out the change
 * from the previous settlement price and that change as a percentage, and colours the row by the
 * sign of the change.
 */
package com.lanlenix.future.adapter

import com.lanlenix.R
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlenix.model.Quotation_main.Quotation_instrument
import com.lanlenix.utils.NumUtils

class LikeFutureAdapter : BaseQuickAdapter<Quotation_instrument.Quotation_instrument_data, BaseViewHolder>(R.layout.item_hot_future) {
    public override fun convert(helper: BaseViewHolder, item: Quotation_instrument.Quotation_instrument_data) {
        val code = item.InstrumentID
        // Instruments whose id starts with SGX show change and rate through
        // formatSignedFourDecimals; all others use formatSignedFixedTwo.
        val isSgx = code.startsWith("SGX")
        val priceChange = item.LastPrice - item.PreSettlementPrice
        helper.setText(R.id.tv_future_name, item.Typename)
        val llSort = helper.getView<LinearLayout>(R.id.ll_main)
        val tvLast = helper.getView<TextView>(R.id.tv_last)
        val tvChange = helper.getView<TextView>(R.id.tv_change)
        // The last price is formatted with the instrument's own data_precision, not a fixed number
        // of decimals.
        tvLast.text = NumUtils.formatDecimalTrimmed(item.LastPrice.toDouble(), item.data_precision)
        // 涨跌
        val rate = priceChange / item.PreSettlementPrice * 100
        tvChange.text = (if (isSgx) NumUtils.formatSignedFourDecimals(priceChange) else NumUtils.formatSignedFixedTwo(priceChange)) + "  " + (if (isSgx) NumUtils.formatSignedFourDecimals(rate) else NumUtils.formatSignedFixedTwo(rate)) + "%"
        // 涨幅颜色
        if (priceChange < 0) {
            //跌
            llSort.setBackgroundResource(R.drawable.shape_red_text)
            tvLast.setTextColor(mContext.getResources().getColor(R.color.color_chart_align_down))
            tvChange.setTextColor(mContext.getResources().getColor(R.color.color_chart_align_down))
        } else if (priceChange > 0) {
            // 涨
            llSort.setBackgroundResource(R.drawable.shape_green_text)
            tvLast.setTextColor(mContext.getResources().getColor(R.color.up_color_green))
            tvChange.setTextColor(mContext.getResources().getColor(R.color.up_color_green))
        } else { // 平
            // A change of exactly zero uses the gray shape, with draw_lineA800 for the price and
            // draw_lineAb1 for the change.
            llSort.setBackgroundResource(R.drawable.shape_gray_text)
            tvLast.setTextColor(mContext.getResources().getColor(R.color.draw_lineA800))
            tvChange.setTextColor(mContext.getResources().getColor(R.color.draw_lineAb1))
        }
    }
}
