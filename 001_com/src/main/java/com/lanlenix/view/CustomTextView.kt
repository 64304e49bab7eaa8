/*
 * Rewrites a TextView's text once it has been ellipsized. After a draw in which the last line
 * reports ellipsized characters, it cuts the text to what fits and appends "… ". It then rebuilds
 * spans that make the first five characters bold and coloured, and can optionally turn the
 * trailing space into an image. Nothing happens unless the view uses an ellipsize mode, since the
 * count is otherwise zero. The needsEllipsis flag limits this to one rewrite, because assigning
 * text from draw leads to another layout and draw.
 */
package com.lanlenix.view

import com.lanlenix.R

import android.content.Context
import android.graphics.Canvas
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class CustomTextView : AppCompatTextView {
    /**
     * When true, the rebuilt text ends with the close_short drawable instead of a plain trailing
     * space.
     */
    var showImage = false//是否显示收起图片
    /**
     * It is two characters long; its length is subtracted when cutting and then re-added by
     * buildEllipsisSpan, so the result is no longer than the visible text.
     */
    val ADDED_STRING = "… "
    /**
     * Nothing in this class sets it back to true, so a view instance rewrites its text at most
     * once.
     */
    private var needsEllipsis = true

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // 文本出现了省略号,并且还没有追加过后缀
        System.out.println("是否需要省略号${layout.getEllipsisCount(lineCount - 1) != 0} $text")
        if (layout.getEllipsisCount(lineCount - 1) != 0 &&
            layout.getEllipsisCount(lineCount - 1) != 0 &&  needsEllipsis
        ) {
            // 替换省略号的逻辑写在这里
            val ellipsisCount =
                layout?.getEllipsisCount(lineCount - 1)
                    ?: 0
            // Example: 120 characters with 30 ellipsized leaves 120 - 30 - 2 = 88 characters, and
            // adding "… " gives 90; toString drops any spans the old text had.
            val newText = text.subSequence(
                0,
                (text.length - ellipsisCount - ADDED_STRING.length).coerceAtLeast(0)
            ).toString()
            needsEllipsis = false// 只给一次文本追加机会,不然调用setText之后会再回调到这里重复添加

            if (showImage) {
                val closeIcon =
                    R.drawable.close_short
                text = buildEllipsisSpan(
                    context, newText, closeIcon, true
                )
            } else {
                text =
                    buildEllipsisSpan(context, newText, 0, true)
            }
        }
    }

    fun buildEllipsisSpan(
        context: Context,
        text: String,
        imageId: Int,
        hasSuffix: Boolean
    ): SpannableStringBuilder {

        // 前 5 个字符的颜色
        val textRadioColor = context.resources.getColor(R.color.textRadioColor)

        val newText =
            if (hasSuffix) text + ADDED_STRING
            else "$text "
        val spanText = SpannableStringBuilder(newText)
        // Spans cover at most the first 5 chars of newText.
        spanText.setSpan(
            ForegroundColorSpan(textRadioColor),
            0,
            minOf(5, newText.length),
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spanText.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            minOf(5, newText.length),
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // Zero means no image; otherwise the last character, the trailing space of either suffix,
        // is replaced by the drawable.
        if (imageId != 0) {
            val d: Drawable = context.resources.getDrawable(imageId)
            // ImageSpan sizes itself from the drawable's bounds, so they are set to its intrinsic
            // size.
            d.setBounds(0, 0, d.intrinsicWidth, d.intrinsicHeight)
            spanText.setSpan(
                ImageSpan(d),
                newText.length - 1, newText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        return spanText
    }
}
