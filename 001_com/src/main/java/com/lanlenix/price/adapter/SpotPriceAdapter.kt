/*
 * Binds price cards for one shared grid layout from three model shapes: SpotPriceInfo, steel
 * ProductsBean and SpotCategoryInfo. Because T is unconstrained, convert picks a branch by each
 * item's runtime type, and items of any other type bind nothing. Each branch fills the name view,
 * price, range, change and update time, then colors price, change and range together.
 * changeRateMode decides whether the change column shows a rate or an absolute change for all
 * three shapes.
 */
package com.lanlenix.price.adapter

import com.lanlenix.R
import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlenix.model.price.SpotCategoryInfo
import com.lanlenix.model.price.SpotPriceInfo
import com.lanlenix.model.spot.SteelListResult
import com.lanlenix.utils.NumUtils
import com.lanlenix.view.SpotNameView
import market.signal.ChangeFormatter
import com.lanlenix.utils.StringUtils

class SpotPriceAdapter<T>(data: ArrayList<T>) : BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_spot_grid_ex, data) {
    var changeRateMode = false // true表示要展示涨跌幅，false展示涨跌

    override fun convert(helper: BaseViewHolder, o: T) {
        if (o is SpotPriceInfo) {
            val snName = helper.getView<SpotNameView>(R.id.snv_item_spot_grid_name)
            snName.setSpotName(o.name)
            snName.setUnit(o.unit)
            snName.setSpec(o.desc)
            helper.setText(R.id.tv_item_spot_grid_price, o.average)
            if (changeRateMode){
                helper.setText(R.id.tv_item_spot_grid_change, o.changeRate)
            }else{
                helper.setText(R.id.tv_item_spot_grid_change, o.change)
            }
            helper.setText(R.id.tv_item_spot_grid_range, "${o.low}~${o.high}")

            // The neutral color is applied first, so rows that skip the coloring below do not keep
            // a color from a previously bound item.
            var color = Color.parseColor("#FF979BA5")
            helper.setTextColor(R.id.tv_item_spot_grid_change, color)
            helper.setTextColor(R.id.tv_item_spot_grid_price, color)
            helper.setTextColor(R.id.tv_item_spot_grid_range, color)
            // An empty change is stored back as "0", so it parses as zero instead of failing
            // toFloatOrNull.
            if (o.change == "") o.change = "0"
            // Premium items and a change of "—" stay neutral unless isSteel is set. Otherwise a
            // change of 3 takes the positive color and -0.5 the negative one, while 0 or
            // unparsable text stays neutral.
            if ((!o.isPremium && o.change != "—") || o.isSteel) {
                val numChange = o.change.toFloatOrNull()
                if (numChange != null) {
                    if (numChange > 0) {
                        color = Color.parseColor("#FFE94556")
                    } else if (numChange != 0f) {
                        color = Color.parseColor("#FF41B158")
                    }
                }
                helper.setTextColor(R.id.tv_item_spot_grid_change, color)
                helper.setTextColor(R.id.tv_item_spot_grid_price, color)
                helper.setTextColor(R.id.tv_item_spot_grid_range, color)
            }
            helper.setText(R.id.tv_item_spot_grid_renew_time, o.time)
        }else if(o is SteelListResult.DataBean.ProductsBean){
            val snName = helper.getView<SpotNameView>(R.id.snv_item_spot_grid_name)
            snName.setSpotName(o.product_name)
            snName.setUnit(o.unit)
            // Joins market and port with a comma, leaving out an empty port. For example, market
            // "A" with port "B" gives "A,B", and market "A" with no port gives "A".
            snName.setSpec( "${if (StringUtils.isEmpty(o.market)) "" else o.market}${if (StringUtils.isEmpty(o.port)) "" else ",${o.port}"}")

            // Only this branch sets the title text.
            helper.setText(R.id.tv_item_spot_grid_title, o.title)

            helper.setText(R.id.tv_item_spot_grid_renew_time, o.date)
            // With price_type 20, price, low and high all go through ChangeFormatter.formatChange.
            // Any other type prints price without trailing zeros and low and high through
            // toString.
            if (o.price_type == 20) {
                helper.setText(R.id.tv_item_spot_grid_price, ChangeFormatter.formatChange(o.price))
                helper.setText(R.id.tv_item_spot_grid_range, ChangeFormatter.formatChange(o.low) + "~" + ChangeFormatter.formatChange(o.high))
            } else {
                helper.setText(R.id.tv_item_spot_grid_price, NumUtils.formatWithoutTrailingZeros(o.price))
                helper.setText(R.id.tv_item_spot_grid_range, o.low.toString() + "~" + o.high.toString())
            }
            if (changeRateMode) {
                helper.setText(R.id.tv_item_spot_grid_change, o.rate)
            } else {
                helper.setText(R.id.tv_item_spot_grid_change, o.change)
            }
            // The color comes from the numeric change_value, not from the change or rate text
            // shown.
            val color = ChangeFormatter.changeColorOfDouble(o.change_value)
            helper.setTextColor(R.id.tv_item_spot_grid_price, color)
            helper.setTextColor(R.id.tv_item_spot_grid_change, color)
            helper.setTextColor(R.id.tv_item_spot_grid_range, color)
        }else if (o is SpotCategoryInfo) {
            val snName = helper.getView<SpotNameView>(R.id.snv_item_spot_grid_name)
            snName.setSpotName(o.product_info.product_name)
            snName.setUnit(o.product_info.unit)
            snName.setSpec(o.product_info.spec)
            helper.setText(R.id.tv_item_spot_grid_renew_time, o.price_detail.renew_date)
            helper.setText(R.id.tv_item_spot_grid_price, o.price_detail.average_show)
            helper.setText(R.id.tv_item_spot_grid_range, o.price_detail.low_show + "~" + o.price_detail.high_show)
            if (changeRateMode) {
                helper.setText(R.id.tv_item_spot_grid_change, o.price_detail.vchange_rate_show)
            } else {
                helper.setText(R.id.tv_item_spot_grid_change, o.price_detail.vchange_show)
            }
            // The color is derived from vchange, whichever text changeRateMode selects for the
            // change column.
            val color = ChangeFormatter.changeTint(o.price_detail.vchange)
            helper.setTextColor(R.id.tv_item_spot_grid_price, color)
            helper.setTextColor(R.id.tv_item_spot_grid_change, color)
            helper.setTextColor(R.id.tv_item_spot_grid_range, color)
        }
    }

}
