/*
 * Builds the styled text shown for a price log: an optional "综述：" summary line with a bold prefix,
 * followed by one bulleted, indented line per SpotPriceLogItem. buildPriceLogText and
 * buildCompactPriceLogText differ only in what separates items: a plain newline in the first, a
 * spacer line from appendSpacedBlock in the second. buildPreviewText takes the plain string of
 * such text, drops the spacer lines, re-applies the same spans line by line and appends "...". All
 * paragraph spacing relies on LineHeightOffsetSpan forcing the height of a single-space spacer
 * line.
 */
package com.lanlenix.utils

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.LeadingMarginSpan
import android.text.style.LineHeightSpan
import android.text.style.StyleSpan
import com.lanlenix.model.price.SpotPriceLogItem

/**
 * 综述与价格日志文本的 Spannable 构建与省略预览文案.
 */
object PriceLogSpanFormatter {

    class LineHeightOffsetSpan(val offset: Int) : LineHeightSpan {
        override fun chooseHeight(
            text: CharSequence,
            start: Int,
            end: Int,
            top: Int,
            v: Int,
            fm: Paint.FontMetricsInt
        ) {
            // Line height works out as descent minus ascent, so it equals offset; with offset 0
            // the spacer line takes no height at all.
            fm.ascent = -offset
            fm.top = -offset
            fm.descent = 0
            fm.bottom = 0
        }
    }

    /** 插入一个由 LineHeightOffsetSpan 控制高度的空行, 作为段落间距 */
    fun appendSpacedBlock(builder: SpannableStringBuilder, spacing: Int) {
        // The leading newline ends the current paragraph and the trailing one starts the next, so
        // the span covers a line holding only the space; buildPreviewText recognises exactly this
        // " " line and skips it.
        builder.append("\n")
        val start = builder.length
        builder.append(" ")
        val end = builder.length
        builder.append("\n")
        builder.setSpan(LineHeightOffsetSpan(spacing), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /** 把"综述"+"价格日志"列表组装成可直接放进 TextView 的 CharSequence */
    fun buildPriceLogText(
        title: String,
        list: ArrayList<SpotPriceLogItem>
    ): CharSequence {
        val st = SpannableStringBuilder()
        if (title.isNotEmpty()) {
            st.append("综述：$title")
            // 0..3 covers exactly "综述：".
            st.setSpan(StyleSpan(Typeface.BOLD), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The spacer is added only when items follow, so a summary with an empty list ends
            // without trailing blank lines.
            if (list.isNotEmpty()) appendSpacedBlock(st, 0)
        }
        list.forEachIndexed { index, item ->
            val start = st.length
            st.append("•  ")
            st.append(item.content)
            val end = st.length
            // Both margins are 30 px, so every line of the item, including wrapped ones, is
            // indented by the same amount.
            st.setSpan(LeadingMarginSpan.Standard(30, 30), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Only the bullet character, from start to start+1, gets the grey colour; the item
            // text keeps the TextView's colour.
            st.setSpan(
                ForegroundColorSpan(Color.parseColor("#686F7D")),
                start,
                start + 1,
                33
            )
            // Items here are separated by a single newline, with none after the last.
            if (index < list.size - 1) {
                st.append("\n")
            }
        }
        return st
    }

    /** 预览文案: 逐行重建 span, 行间补间距, 末尾追加省略号 */
    fun buildPreviewText(fullText: String): CharSequence {
        val st = SpannableStringBuilder()
        var start = 0
        var end: Int
        // Spacer blocks from the builders show up here as lines containing a single space, which
        // are skipped below, while their index still counts against items.size.
        val items = fullText.split("\n")
        items.forEachIndexed { i, line ->
            if (line == " ") return@forEachIndexed
            start = st.length
            st.append(line.replace("\n", ""))
            end = st.length
            if (!line.contains("综述：")) {
                st.setSpan(LeadingMarginSpan.Standard(30, 30), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // An empty line, for example from two adjacent newlines, appends nothing, so
                // start+1 runs past the builder's end and setSpan throws; the catch keeps the
                // preview going without the colour span.
                try {
                    st.setSpan(
                        ForegroundColorSpan(Color.parseColor("#686F7D")),
                        start,
                        start + 1,
                        33
                    )
                } catch (e: IndexOutOfBoundsException) {
                    e.printStackTrace()
                }
                // Item lines get a -4 spacer and the summary line a 0 spacer, as in
                // buildCompactPriceLogText; the last line gets none, so "..." follows it directly.
                if (i < items.size - 1) appendSpacedBlock(st, -4)
            } else if (i < items.size - 1) {
                appendSpacedBlock(st, 0)
            }
        }
        // The bold span is fixed at offsets 0 to 3, which matches the prefix only when the summary
        // line was the first one appended.
        if (st.contains("综述：")) {
            st.setSpan(StyleSpan(Typeface.BOLD), 0, "综述：".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        st.append("...")
        return st
    }

    /** 把价格日志构造成行间距紧凑的 spannable */
    fun buildCompactPriceLogText(
        title: String,
        list: ArrayList<SpotPriceLogItem>
    ): CharSequence {
        val st = SpannableStringBuilder()
        if (title.isNotEmpty()) {
            st.append("综述：$title")
            st.setSpan(StyleSpan(Typeface.BOLD), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (list.isNotEmpty()) appendSpacedBlock(st, 0)
        }
        list.forEachIndexed { index, item ->
            val start = st.length
            st.append("•  ")
            st.append(item.content)
            val end = st.length
            st.setSpan(LeadingMarginSpan.Standard(30, 30), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            st.setSpan(
                ForegroundColorSpan(Color.parseColor("#686F7D")),
                start,
                start + 1,
                33
            )
            // Unlike buildPriceLogText, items are separated by a spacer line of offset -4 instead
            // of a bare newline.
            if (index < list.size - 1) appendSpacedBlock(st, -4)
        }
        return st
    }
}
