/*
 * Binds one price-history row per Qd_one_two_data, showing a low~high range, an average and a
 * change. convert reads two adapter-wide settings: changeMode, which setChangeMode switches before
 * rebinding every row, and period, which formatDate2 uses to render the date.
 */
package com.lanlenix.quotation.fragment.spot

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlenix.R
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_one_two_bean.Qd_one_two_data
import com.lanlenix.utils.NumUtils
import datetime.DateUtils
import market.signal.MetalNames

class NewPriceHistoryAdapter(data: ArrayList<Qd_one_two_data>) :
    BaseQuickAdapter<Qd_one_two_data, BaseViewHolder>(R.layout.item_main_price_details_history, data) {

    /**
     * 0 shows the absolute change; any other value shows the change rate.
     */
    private var changeMode = 0
    var period = ""

    override fun convert(helper: BaseViewHolder, item: Qd_one_two_data) {
        val pos = helper.adapterPosition
        val tvdate = helper.getView<TextView>(R.id.tv_data)
        val tvprice = helper.getView<TextView>(R.id.tv_price)
        val tvprice2 = helper.getView<TextView>(R.id.tv_price2)
        val tvchange = helper.getView<TextView>(R.id.tv_chengdu)

        // The row at adapter position 1 gets a fixed label and an empty change cell, but its
        // range, average and color are still set below.
        if (pos == 1) {
            tvdate.text = "总均价"
            tvchange.text = ""
        } else {
            tvdate.text = "${formatDate2(item.RenewDate)}"

            if (changeMode == 0) {
                // "+" is prefixed only for a strictly positive Vchange; zero and negatives show
                // change_value_show as is.
                tvchange.text = if (item.Vchange > 0) "+${item.change_value_show}" else item.change_value_show
            } else {
                tvchange.text = NumUtils.formatRate(item.VchangeRate.toFloat())
            }
        }
        tvprice.text = item.low_show + "~" + item.high_show
        tvprice2.text = item.average_show
        tvchange.setTextColor(MetalNames.signColor(item.Vchange))
    }

    private fun formatDate2(date: String?): String {
        return when {
            // Null or empty dates return "" before any DateUtils call; other periods return the
            // date unchanged.
            date.isNullOrEmpty() -> ""
            period == "week" -> DateUtils.getWeekEndDate(date) + "~" + DateUtils.getWeekStartDate(date)
            period == "month" -> DateUtils.reformatDate("yyyy年MM月", "yyyy-MM-dd", date)
            else -> date
        }
    }

    fun setChangeMode(m: Int) {
        changeMode = m
        notifyDataSetChanged()
    }
}
