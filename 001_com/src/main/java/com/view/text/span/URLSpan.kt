/*
 * Draws link text with optional colour, underline and background; when textColor is null, the
 * paint keeps its current colour.
 */
package com.view.text.span

import android.text.TextPaint

class URLSpan protected constructor() : android.text.style.URLSpan(null as String?) {

	var textColor: Int? = null
	var bgColor = 0
	var underlined = false

	override fun updateDrawState(ds: TextPaint) {
		textColor?.let { ds.color = it }
		ds.isUnderlineText = underlined
		ds.bgColor = bgColor
	}
}
