/*
 * Binds a mixed list of spot and steel price data into category headers (item type 0) and product
 * rows (item type 1). Each type has its own layout. convert picks a branch first by itemType and
 * then by the item's concrete class, so one adapter serves spot categories and products as well as
 * steel categories and products. Header and row clicks go to whichever spot or steel listener was
 * set from outside, and the header callback is told whether the category has no sub items yet. Two
 * flags, showRate and clickEnabled, are read at bind time and click time, so changing them affects
 * a row only when it is rebound or clicked.
 */
package com.lanlenix.price.adapter

import com.lanlenix.R
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lanlenix.model.price.SpotCategoryBean
import com.lanlenix.model.price.SpotCategoryInfo
import com.lanlenix.model.spot.SteelListResult
import com.lanlenix.model.spot.SteelQueryResult
import com.lanlenix.price.fragment.spot.SpotCarFragment
import com.lanlenix.quotation.fragment.SteelQuotationFragment
import com.lanlenix.utils.NumUtils
import com.lanlenix.view.SpotNameView

import datetime.DateUtils

import market.signal.ChangeFormatter
import com.lanlenix.utils.StringUtils

/**
 *
 * Description :现货汇总列表
 */
class NewSpotListAdapter(data: ArrayList<MultiItemEntity>) :
        BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * Receives spot category and product clicks; while it is null, those clicks are ignored.
     */
    private var spotListener: SpotCarFragment.CategoryListener? = null
    /**
     * Receives steel category and product clicks; while it is null, those clicks are ignored.
     */
    private var steelListener: SteelQuotationFragment.OnSteelItemListener? =
            null

    /**
     * 涨跌和涨跌幅是否切换
     */
    private var showRate = false

    /**
     * 是否可以点击
     */
    private var clickEnabled = true

    /**
     * These item type numbers must match the itemType values the list entities report, because an
     * entity with any other type has no layout registered here.
     */
    init {
        //如果是分类，用分类的布局
        addItemType(0, R.layout.item_spot_category_info)
        //内容布局
        addItemType(1, R.layout.item_spot_product_info)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {

        when (item.itemType) {
            0 -> {
                // BRVAH's setGone shows the view when the flag is true. So the small divider
                // appears on every header except the one at position 0, and the large divider is
                // always hidden.
                helper.setGone(R.id.item_divider_small, helper.layoutPosition != 0)
                helper.setGone(R.id.item_divider_large, false)

                if (item is SpotCategoryBean) {
                    val collapsIcon = if (!item.isExpanded) {
                        R.drawable.collapse
                    } else {
                        R.drawable.expand
                    }
                    helper.setText(R.id.text_category_name, item.category_name)
                    helper.setImageResource(R.id.image_category_icon, collapsIcon)
                    // The listener is set again on every bind and reads helper.layoutPosition only
                    // when clicked, so it reports the row's position at click time.
                    helper.getView<LinearLayout>(R.id.linear_category_root).setOnClickListener {
                        // clickEnabled gates only spot category headers; steel headers and product
                        // rows ignore it.
                        if (clickEnabled) {
                            val sub = item.subItems
                            // The last argument is true only when the category has no sub items
                            // (null or empty) and a listener exists. Otherwise false is passed
                            // through a safe call, which does nothing when the listener is null.
                            if ((sub == null || sub.isEmpty()) && spotListener != null) {
                                spotListener!!.onCategoryClick(item, helper.layoutPosition, true)
                            } else {
                                spotListener?.onCategoryClick(item, helper.layoutPosition, false)
                            }
                        }
                    }
                } else if (item is SteelQueryResult.SteelCategoryInfo) {
                    val collapsIcon = if (!item.isExpanded) {
                        R.drawable.collapse
                    } else {
                        R.drawable.expand
                    }
                    // Category and option are joined by a dash, so category Plate with option 20mm
                    // shows "Plate-20mm".
                    helper.setText(R.id.text_category_name, item.category + "-" + item.category_option)
                    helper.setImageResource(R.id.image_category_icon, collapsIcon)
                    helper.getView<LinearLayout>(R.id.linear_category_root).setOnClickListener {
                        // This follows the same true/false rule as spot headers, but without the
                        // clickEnabled check.
                        val sub = item.subItems
                        if ((sub == null || sub.isEmpty()) && steelListener != null) {
                            steelListener!!.onCategoryClick(item, helper.layoutPosition, true)
                        } else {
                            steelListener?.onCategoryClick(item, helper.layoutPosition, false)
                        }
                    }
                }

            }

            1 -> if (item is SpotCategoryInfo) {

                val spotNameView =  helper.getView<SpotNameView>(R.id.snv_spot_name)
                spotNameView.setSpotName(item.product_info.product_name)
                // Market and port are each appended as " - value" only when non-empty. For
                // example, name Rebar with an empty market and port Tianjin gives "Rebar -
                // Tianjin".
                spotNameView.setSpotName(item.product_info.product_name+
                        (if (StringUtils.isEmpty(item.product_info.market)) "" else " - " + item.product_info.market)+
                        (if (StringUtils.isEmpty(item.product_info.port)) "" else " - " + item.product_info.port))
                spotNameView.setUnit(item.product_info.unit)

                //钢材：显示更新时间和规格
                if (item.product_info.is_steel == 3) {
                    // Steel rows join renew_date and renew_time with a space so the value matches
                    // the full date-time pattern, and they show both day and time.
                    helper.setText(R.id.spar_time, DateUtils.reformatDate("M-dd HH:mm",
                            "yyyy-MM-dd HH:mm:ss",
                            item.price_detail.renew_date + " "
                                    + item.price_detail.renew_time))
                    // Each non-empty part among spec, material and origin gets a leading comma.
                    // The result is passed on with that first comma kept, for example
                    // ",20mm,Q235".
                    val builder = StringBuffer()
                    if (StringUtils.isNotEmpty(item.product_info.spec)) {
                        builder.append("," + item.product_info.spec)
                    }

                    if (StringUtils.isNotEmpty(item.product_info.product_material)) {
                        builder.append("," + item.product_info.product_material)
                    }

                    if (StringUtils.isNotEmpty(item.product_info.product_origin)) {
                        builder.append("," + item.product_info.product_origin)
                    }
                    spotNameView.setSpec(builder.toString())
                } else {
                    // Non-steel rows show only the date part of renew_date.
                    helper.setText(R.id.spar_time, DateUtils.reformatDate("MM-dd",
                            "yyyy-MM-dd", item.price_detail.renew_date))
                    // Material is added only when spec is non-empty. So spec 20mm with material
                    // Q235 gives ",20mm,Q235", while an empty spec gives "" even if material is
                    // set.
                    spotNameView.setSpec(if (StringUtils.isEmpty(item.product_info.spec)) "" else "," + item.product_info.spec + (if (StringUtils.isEmpty(item.product_info.product_material)) "" else "," + item.product_info.product_material))
                }

                //均价
                helper.setText(R.id.tv_avg_price, item.price_detail.average_show)
                //幅度
                helper.setText(R.id.tv_range, item.price_detail.low_show + "~" + item.price_detail.high_show)
                //涨跌和涨跌幅切换，
                if (showRate) {
                    // showRate decides whether the change column shows the rate text or the
                    // absolute change text; both come preformatted from price_detail.
                    helper.setText(R.id.tv_change, item.price_detail.vchange_rate_show)
                } else {
                    helper.setText(R.id.tv_change, item.price_detail.vchange_show)
                }

                //价格&涨跌 -> 颜色
                var spotColor: Int = ChangeFormatter.changeTint(item.price_detail.vchange)
                // price_type 1 replaces the change-based color with the fixed color 0xFF979BA5, so
                // the color of these rows no longer follows vchange.
                if (item.product_info.price_type == 1) {
                    spotColor = 0xFF979BA5.toInt()
                }
                //均价、涨跌、幅度
                helper.setTextColor(R.id.tv_avg_price, spotColor)
                helper.setTextColor(R.id.tv_change, spotColor)
                helper.setTextColor(R.id.tv_range, spotColor)

                // Product clicks are not gated by clickEnabled and report the row position at
                // click time.
                helper.getView<LinearLayout>(R.id.linear_category_root).setOnClickListener {
                    if (spotListener != null) {
                        spotListener!!.onProductClick(item, helper.layoutPosition)
                    }
                }

            } else if (item is SteelListResult.DataBean.ProductsBean) {
                val spotNameView =  helper.getView<SpotNameView>(R.id.snv_spot_name)
                spotNameView.setSpotName(item.product_name)
                spotNameView.setUnit(item.unit)
                val spec = StringBuffer()
                // Only headers with isShow set and a non-empty mapped value contribute, and they
                // appear in header_li order.
                for (bean in item.header_li) {
                    val key = bean.header_id
                    val value = getHeaderValue(key, item)
                    if (bean.isShow && value != "") {
                        spec.append(",")
                        spec.append(value)
                    }

                }
                // Drops the comma before the first part. For example, shown headers spec 20mm and
                // origin Tangshan give "20mm,Tangshan", and no parts give "".
                spotNameView.setSpec(spec.toString().replaceFirst(",",""))

                //标题
                helper.setText(R.id.tv_type, item.title)
                //时间
                helper.setText(R.id.spar_time, DateUtils.reformatDate("MM-dd HH:mm",
                        "MM-dd HH:mm:ss",
                        item.date))

                //均价
                if (item.price_type == 20) {
                    // price_type 20 formats price, low and high through
                    // ChangeFormatter.formatChange. Other types strip trailing zeros from price
                    // only and show low and high in their default string form.
                    helper.setText(R.id.tv_avg_price, ChangeFormatter.formatChange(item.price))
                    //幅度
                    helper.setText(R.id.tv_range, ChangeFormatter.formatChange(item.low) + "~" + ChangeFormatter.formatChange(item.high))
                } else {
                    helper.setText(R.id.tv_avg_price, NumUtils.formatWithoutTrailingZeros(item.price))
                    //幅度
                    helper.setText(R.id.tv_range, "${item.low}~${item.high}")
                }
                //涨跌和涨跌幅切换，
                if (showRate) {
                    // rate and change are shown exactly as stored on the item.
                    helper.setText(R.id.tv_change,
                            item.rate)
                } else {
                    helper.setText(R.id.tv_change,
                            item.change)
                }

                //价格&涨跌 -> 颜色
                var spotColor = ChangeFormatter.changeColorOfDouble(item.change_value)
                // This is the same fixed-color override as spot rows when price_type is 1;
                // otherwise changeColorOfDouble picks the color from change_value.
                if (item.price_type == 1) {
                    spotColor = 0xFF979BA5.toInt()
                }
                //均价、涨跌、幅度
                helper.setTextColor(R.id.tv_avg_price, spotColor)
                helper.setTextColor(R.id.tv_change, spotColor)
                helper.setTextColor(R.id.tv_range, spotColor)

                // Safe call: with no steel listener set, a click does nothing.
                helper.getView<LinearLayout>(R.id.linear_category_root)
                        .setOnClickListener { steelListener?.onProductClick(item, helper.layoutPosition) }

            }
        }

    }


    /**
     * Maps a header_id key ("spec", "material", "origin", "market" or "port") to the matching
     * product field. An unknown key or an empty field yields "", which the caller skips.
     */
    fun getHeaderValue(key: String, item: SteelListResult.DataBean.ProductsBean): String {
        if (key == "spec" && item.spec != ""){
            return item.spec
        }else  if (key == "material" && item.material != ""){
            return item.material
        }else  if (key == "origin" && item.origin != ""){
            return item.origin
        }else  if (key == "market" && item.market != ""){
            return item.market
        }else  if (key == "port" && item.port != ""){
            return item.port
        }
        return ""
    }


    /**
     * Lets callers read the current mode, for example to flip it.
     */
    fun isShowRate(): Boolean {
        return showRate
    }

    /**
     * Only stores the flag; rows already bound keep their old change text until the adapter
     * rebinds them.
     */
    fun setShowRate(showRate: Boolean) {
        this.showRate = showRate
    }

    /**
     * Same effect as setShowRate: it only stores the flag.
     */
    fun setShowRateFlag(showRate: Boolean) {
        this.showRate = showRate
    }


    fun setSpotListener(spotListener: SpotCarFragment.CategoryListener?) {
        this.spotListener = spotListener
    }

    /**
     * Read when a spot header is clicked, not when it is bound, so the change applies at once to
     * rows already shown.
     */
    fun setClickEnabled(clickEnabled: Boolean) {
        this.clickEnabled = clickEnabled
    }
    fun setSteelListener(steelListener: SteelQuotationFragment.OnSteelItemListener?) {
        this.steelListener = steelListener
    }
}
