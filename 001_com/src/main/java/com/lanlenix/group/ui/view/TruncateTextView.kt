/*
 * Shortens text that is too wide for the view to a head, an ellipsis and a kept tail, such as a
 * file extension. onDraw does the work once per text change and returns early when the text fits
 * or has no more than maxLength characters. Otherwise it builds the tail and drops head characters
 * one at a time until the measured result fits. onTextChanged clears truncated, so any new text is
 * measured again.
 */
package com.lanlenix.group.ui.view

import android.content.Context
import android.graphics.Canvas
import android.text.TextPaint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class TruncateTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    private var maxLength = 5

    private var truncated = false
    private var truncatedText = ""

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        truncated = false
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 仅在第一次绘制时进行文本截取
        if (!truncated) {
            val paint: TextPaint = paint
            // Assumes the text is a plain String, as this cast requires.
            val originalText: String = text as String
            val textWidth = width
            val textWidthCompute = paint.measureText(originalText)
            if (textWidth >= textWidthCompute) {
                return
            }

            val length = originalText.length

            if (length <= maxLength) {
                return
            }

            val ww: String
            val endLevel = 2
            // Keeps the last two characters before the final dot plus what follows, e.g.
            // "report.final.pdf" gives "al.pdf"; a shorter part before that dot is kept whole.
            // Without a dot, the last two characters are kept.
            val split = originalText.split(".")
            if (split.size >= 2) {
                val s1 = split[split.size - 2]
                val s11 = s1.takeLast(endLevel)
                val s3 = split[split.size - 1]
                ww = "$s11.$s3"
            } else {
                ww = originalText.substring(originalText.length - endLevel, originalText.length)
            }

            // Counts characters removed from the end of the original. Starting at the tail's
            // length leaves a head of everything before the tail, such as "report.fin" for
            // "report.final.pdf". That result is wider than the original, so the loop then trims
            // it.
            var textCutLength = ww.length
            // 获取文本
            truncatedText = originalText.substring(0, originalText.length - textCutLength) + "..." + ww
            var textCompute = paint.measureText(truncatedText)

            // 逐字缩短前半部分并添加省略号，直到宽度足够
            while (textCompute > textWidth && textCutLength < originalText.length) {
                // 截取文本
                textCutLength++
                val tempText =
                    originalText.substring(0, originalText.length - textCutLength)

                truncatedText = "$tempText...$ww"

                // 重新计算宽度
                textCompute = paint.measureText(truncatedText)
            }

            // Setting text calls onTextChanged, which clears truncated, so the flag has to be set
            // after this line to keep the next draw from truncating again.
            text = truncatedText
            truncated = true
        }

    }
}
