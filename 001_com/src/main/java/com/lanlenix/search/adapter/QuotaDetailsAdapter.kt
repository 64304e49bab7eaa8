/*
 * Binds quotation search results into the pd_quota_item layout: a title, an optional product code,
 * and the brand, spec, area and tax description, each shown through highlightKeywords with the
 * current keywords. Rows with price_type "18" get a title built by buildFullName; all other rows
 * use name. getTagResId picks a tag image from sign. The add and cancel buttons switch by
 * isFavorite, and both send type 1 to QuoteActionHelper.performAction.
 */
package com.lanlenix.search.adapter

import com.lanlenix.R

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import search.HighlightFormatter
import com.lanlenix.model.Quotation_main.NewSearchBean
import com.lanlenix.utils.ColorUtils2
import search.QuoteActionHelper

class QuotaDetailsAdapter : BaseQuickAdapter<NewSearchBean.ValueBean, BaseViewHolder>(R.layout.pd_quota_item) {
    /**
     * Read on each bind by highlightKeywords; rows bound before a change keep the old highlighting
     * until they are bound again.
     */
    var keywords: String = ""

    override fun convert(helper: BaseViewHolder, item: NewSearchBean.ValueBean) {
        // 标题
        val title: String
        title = if (item.price_type != "18") {
            // 非组合型，显示name
            item.name
        } else {
            buildFullName(item)
        }
        helper.setText(R.id.tv_title, highlightKeywords(title))

        // 商家编码
        val code = helper.getView<TextView>(R.id.tv_code)
        // The code is not highlighted, and an empty code removes the view from the layout instead
        // of showing a dash.
        if (item.product_code == "") {
            code.visibility = View.GONE
        } else {
            code.visibility = View.VISIBLE
            code.text = item.product_code
        }

        // 品牌
        helper.setText(R.id.tv_brand, highlightKeywords(item.brand))

        // 规格
        helper.setText(R.id.tv_spec, highlightKeywords(item.spec))

        // 产地
        helper.setText(R.id.tv_area, highlightKeywords(item.area))

        // 状态
        helper.setText(R.id.tv_state, highlightKeywords(item.tax_desc))

        // 热新荐
        if (getTagResId(item.sign) != 0) {
            // setGone(id, true) makes the view visible; the tag image is looked up twice, once to
            // test it and once to set it.
            helper.setGone(R.id.iv_hot, true)
            helper.setImageResource(R.id.iv_hot, getTagResId(item.sign))
        } else {
            helper.setGone(R.id.iv_hot, false)
        }

        val tv_add = helper.getView<TextView>(R.id.tv_add)
        val tv_cancel = helper.getView<TextView>(R.id.tv_cancel)
        if(item.isFavorite()) {
            // INVISIBLE keeps the button's space, so the row layout does not shift when the
            // favorite state changes.
            tv_add.visibility = View.INVISIBLE
            tv_cancel.visibility = View.VISIBLE
        } else {
            tv_add.visibility = View.VISIBLE
            tv_cancel.visibility = View.INVISIBLE
        }

        tv_add.setOnClickListener { onFavoriteClick(item, helper, it) }

        tv_cancel.setOnClickListener { onCancelFavoriteClick(item, helper, it) }
    }

    /**
     * 匹配高亮
     */
    fun highlightKeywords(text: String): SpannableStringBuilder {
        var txt = text
        if (txt == "") {
            // Empty fields are shown as a dash rather than left blank.
            txt = "—"
        }
        return HighlightFormatter.matchSearchText(ColorUtils2.getColor2(R.color.color_ffRed), txt, keywords)
    }

    /**
     * 组合型 全名称
     */
    fun buildFullName(bean: NewSearchBean.ValueBean): String {
        val buffer = StringBuffer()
        // Each non-empty field is appended with a leading "-", so name "A", area "" and port "P"
        // give "A-P"; an empty name with a non-empty area leaves a leading "-".
        if (bean.name != "") {
            buffer.append(bean.name)
        }
        if (bean.area != "") {
            buffer.append("-" + bean.area)
        }
        if (bean.port != "") {
            buffer.append("-" + bean.port)
        }
        if (bean.spec != "") {
            buffer.append("-" + bean.spec)
        }
        if (bean.product_material != "") {
            buffer.append("-" + bean.product_material)
        }
        if (bean.product_origin != "") {
            buffer.append("-" + bean.product_origin)
        }
        return buffer.toString()
    }

    /**
     * 展示的图片
     */
    fun getTagResId(tag: String): Int {
        var resId = 0
        // Checked in the order 热, 荐, 新, so a sign holding several of these shows only the first
        // match; 0 means no image.
        if (tag.contains("热")) {
            resId = R.drawable.icon_item_price_tag_hot_51dp
        } else if (tag.contains("荐")) {
            resId = R.drawable.icon_item_price_tag_jian_51dp
        } else if (tag.contains("新")) {
            resId = R.drawable.icon_item_price_tag_up_51dp
        }
        return resId
    }

    /**
     * 收藏
     */
    private fun onFavoriteClick(item: NewSearchBean.ValueBean, helper: BaseViewHolder, view: View) {
        // Both handlers pass the same fixed type 1.
        QuoteActionHelper.performAction(mContext, item, helper, 1, this)
    }

    /**
     * 取消收藏
     */
    private fun onCancelFavoriteClick(item: NewSearchBean.ValueBean, helper: BaseViewHolder, view: View) {
        QuoteActionHelper.performAction(mContext, item, helper, 1, this)
    }
}
