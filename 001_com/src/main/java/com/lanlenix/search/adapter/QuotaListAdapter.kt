/*
 * Binds quotation search results into the pd_quota_list_item layout with only a title, an optional
 * product code, a tag image and favorite buttons. The title is name, or for price_type "18" the
 * dash-joined fields from buildFullName, passed through highlightKeywords with the current
 * keywords. getTagResId chooses the image from sign. The add or cancel button is shown by
 * isFavorite, and taps go to QuoteActionHelper.performAction with type 1.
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

class QuotaListAdapter : BaseQuickAdapter<NewSearchBean.ValueBean, BaseViewHolder>(R.layout.pd_quota_list_item) {
    /**
     * Read at bind time by highlightKeywords; set it before the rows are bound again.
     */
    public var keywords: String = ""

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
        // The product code is shown as it is, without highlighting, and an empty code hides the
        // view.
        if (item.product_code == "") {
            code.visibility = View.GONE
        } else {
            code.visibility = View.VISIBLE
            code.text = item.product_code
        }

        // 热新荐
        if (getTagResId(item.sign) != 0) {
            // setGone(id, true) shows the view; a 0 from getTagResId hides it.
            helper.setGone(R.id.iv_hot, true)
            helper.setImageResource(R.id.iv_hot, getTagResId(item.sign))
        } else {
            helper.setGone(R.id.iv_hot, false)
        }

        val tv_add = helper.getView<TextView>(R.id.tv_add)
        val tv_cancel = helper.getView<TextView>(R.id.tv_cancel)
        if(item.isFavorite()) {
            // INVISIBLE rather than GONE keeps the button's slot, so the row does not shift.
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
            // An empty title is shown as a dash.
            txt = "—"
        }
        return HighlightFormatter.matchSearchText(ColorUtils2.getColor2(R.color.color_ffRed), txt, keywords)
    }

    /**
     * 组合型 全名称
     */
    fun buildFullName(bean: NewSearchBean.ValueBean): String {
        val buffer = StringBuffer()
        // Example: name "Steel", spec "10mm" and product_origin "X" with the other fields empty
        // give "Steel-10mm-X".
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
        // The first match wins in the order 热, 荐, 新; a sign with none of them returns 0.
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
        // Uses the same type 1 as the cancel handler.
        QuoteActionHelper.performAction(mContext, item, helper, 1, this)
    }

    /**
     * 取消收藏
     */
    private fun onCancelFavoriteClick(item: NewSearchBean.ValueBean, helper: BaseViewHolder, view: View) {
        QuoteActionHelper.performAction(mContext, item, helper, 1, this)
    }
}
