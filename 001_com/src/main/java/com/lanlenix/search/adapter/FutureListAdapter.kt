/*
 * Binds search-result rows of NewSearchBean.ValueBean into the pd_future_item layout. Each row
 * shows a derived code and the name, both passed through highlightKeywords with the current
 * keywords. formatCode picks the code's shape from remark, using extractLastNumber to take digits
 * from name and mapMetalCode to pair a prefix with an LME code. The add and cancel buttons switch
 * by isFavorite and are both hidden for spread rows. A tap on either button goes to
 * QuoteActionHelper.performAction with a type chosen by selectMode.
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

class FutureListAdapter : BaseQuickAdapter<NewSearchBean.ValueBean, BaseViewHolder>(R.layout.pd_future_item) {
    /**
     * Search text passed to HighlightFormatter on every bind, so it should be set before the rows
     * are refreshed for them to use it.
     */
    var keywords: String = ""
    /**
     * 多选 =true，区分 flag
     */
    var selectMode = false

    override fun convert(helper: BaseViewHolder, item: NewSearchBean.ValueBean) {
        // 转换后的code
        helper.setText(R.id.tv_code, highlightKeywords(formatCode(item)))

        // 期货名称
        val name = item.name
        helper.setText(R.id.tv_name, highlightKeywords(name))

        val tv_add = helper.getView<TextView>(R.id.tv_add)
        val tv_cancel = helper.getView<TextView>(R.id.tv_cancel)
        if(item.isFavorite()) {
            tv_add.visibility = View.GONE
            tv_cancel.visibility = View.VISIBLE
        } else {
            tv_add.visibility = View.VISIBLE
            tv_cancel.visibility = View.GONE
        }

        tv_add.setOnClickListener { onFavoriteClick(item, helper, it) }

        tv_cancel.setOnClickListener { onCancelFavoriteClick(item, helper, it) }

        // Runs after the favorite toggle so it overrides it: a remark containing 外差 or 月差,
        // including the exact values 内外价差 and 合约价差 that highlightKeywords rewrites, hides both
        // buttons.
        if (highlightKeywords(item.remark).contains("外差")
            || highlightKeywords(item.remark).contains("月差")) {
            tv_add.visibility = View.GONE
            tv_cancel.visibility = View.GONE
        }
    }

    /**
     * 转换code
     */
    fun formatCode(bean: NewSearchBean.ValueBean): String {
        var formatter = ""
        if (bean.remark.contains("价差")) {
            // Example: id "rbJGJC01" with name "RB2205-RB2210" gives prefix "rb" and the code
            // "rb2205-rb2210".
            if (bean.id.contains("JGJC")) {
                // id 中 JGJC 之前为前缀，分别拼接 "-" 两侧名称中的数字
                val preCode = bean.id.substring(0, bean.id.indexOf("JGJC"))
                return (preCode + extractLastNumber(bean.name.split("-")[0])
                        + "-" + preCode + extractLastNumber(bean.name.split("-")[1]))
            } else {
                // id 中 NYJC 之前为前缀，与对应的 LME 品种组合
                val preCode = bean.id.substring(0, bean.id.indexOf("NYJC"))
                // Example: id "cuNYJC01" with name "CU2205-LME" gives "cu2205-LME_CA"; a prefix
                // that mapMetalCode does not know ends the code with just "LME_".
                return preCode + extractLastNumber(bean.name.split("-")[0]) + "-LME_" + mapMetalCode(preCode)
            }
        } else if (bean.remark.contains("盈亏")) {
            // id 中 Arbi 之前为前缀，拼接名称中的数字
            val preCode = bean.id.substring(0, bean.id.indexOf("Arbi"))
            formatter = preCode + extractLastNumber(bean.name)
        } else {
            formatter = bean.id
        }
        return formatter
    }

    /**
     * value对应关系——伦铜，伦铝，锡，锌，铅，镍
     */
    fun mapMetalCode(value: String): String {
        return when (value) {
            "cu" -> "CA"
            "al" -> "AH"
            "sn" -> "SN"
            "zn" -> "ZS"
            "pb" -> "PB"
            "ni" -> "NI"
            else -> ""
        }
    }

    /**
     * 提取字符窜中最后的数字
     * RB2205-RB2210 -> 2210
     */
    fun extractLastNumber(text: String): String {
        // Each digit run overwrites the previous one, so the last run wins; text without digits
        // returns an empty string.
        var lastNumber = ""
        val pattern = Regex("\\d+")
        val matchResults = pattern.findAll(text)
        for (match in matchResults) {
            lastNumber = match.value
        }
        return lastNumber
    }

    /**
     * 匹配高亮
     */
    fun highlightKeywords(text: String): SpannableStringBuilder {
        var txt = text
        // Empty text shows as a dash, and the two spread remarks are shortened before
        // highlighting, so keywords are matched against the shortened text.
        if (txt == "") {
            txt = "—"
        } else {
            if (txt == "合约价差") {
                txt = "月差"
            } else if (txt == "内外价差") {
                txt = "外差"
            }
        }
        return HighlightFormatter.matchSearchText(ColorUtils2.getColor2(R.color.color_ffRed), txt, keywords)
    }

    /**
     * 收藏
     */
    private fun onFavoriteClick(item: NewSearchBean.ValueBean, helper: BaseViewHolder, view: View) {
        // Passes the same type as the cancel handler, so the type depends only on selectMode.
        val type = if (selectMode) 3 else 2
        QuoteActionHelper.performAction(mContext, item, helper, type, this)
    }

    /**
     * 取消收藏
     */
    private fun onCancelFavoriteClick(item: NewSearchBean.ValueBean, helper: BaseViewHolder, view: View) {
        val type = if (selectMode) 3 else 2
        QuoteActionHelper.performAction(mContext, item, helper, type, this)
    }
}
