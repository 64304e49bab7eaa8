/*
 * Draws text in a fixed colour with an optional underline and a background colour that defaults to
 * 0, and forwards taps to the replaceable onClick lambda.
 */
package com.view.text.span

import android.text.TextPaint
import android.view.View

class ClickableSpan(
    val color: Int,
    val underlined: Boolean = false,
) : android.text.style.ClickableSpan() {

	var bgColor = 0
	var onClick: () -> Unit = {}

	override fun onClick(widget: View) {
		onClick.invoke()
	}

	override fun updateDrawState(ds: TextPaint) {
		ds.color = color
		ds.isUnderlineText = underlined
		ds.bgColor = bgColor
	}
}
