/*
 * Wraps one SpannableString and adds spans to it through chained calls, then hands it out with
 * build. The text-based setters find each place the part occurs with indexOf and pass the range to
 * setSpan(Object, int, int), which every style ends in. The spans pile up on the same object, so
 * calls made after build still change the string that build returned.
 */
package com.lanlenix.utils;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;

/**
 * Styles parts of a text. A part named by its text is styled at every place it occurs; an empty
 * part styles nothing.
 */
public class SpanBuilder {

    private final SpannableString text;

    private SpanBuilder(CharSequence text) {
        // A null text becomes an empty string, so every later part search finds nothing.
        this.text = new SpannableString(text == null ? "" : text);
    }

    public static SpanBuilder create(CharSequence text) {
        return new SpanBuilder(text);
    }

    public SpanBuilder setColor(int color, String part) {
        // Each new search starts after the end of the previous match, so matches never overlap.
        // With the text "aaa" and the part "aa", only indexes 0 to 2 are coloured.
        for (int start = indexOf(part, 0); start >= 0; start = indexOf(part, start + part.length())) {
            setColor(color, start, start + part.length());
        }
        return this;
    }

    public SpanBuilder setColor(int color, int start, int end) {
        return setSpan(new ForegroundColorSpan(color), start, end);
    }

    /**
     * size is in dp when dip is true, in px otherwise.
     */
    public SpanBuilder setSize(int size, boolean dip, String part) {
        // AbsoluteSizeSpan reads size as dp when dip is true, so 14 with dip true is 14dp.
        for (int start = indexOf(part, 0); start >= 0; start = indexOf(part, start + part.length())) {
            setSpan(new AbsoluteSizeSpan(size, dip), start, start + part.length());
        }
        return this;
    }

    public SpanBuilder setBold(String part) {
        for (int start = indexOf(part, 0); start >= 0; start = indexOf(part, start + part.length())) {
            setSpan(new StyleSpan(Typeface.BOLD), start, start + part.length());
        }
        return this;
    }

    public SpanBuilder setStrikeThrough(String part) {
        for (int start = indexOf(part, 0); start >= 0; start = indexOf(part, start + part.length())) {
            setSpan(new StrikethroughSpan(), start, start + part.length());
        }
        return this;
    }

    /**
     * Puts span (a click span, for instance) on the first place part occurs.
     */
    public SpanBuilder setSpan(Object span, String part) {
        int start = indexOf(part, 0);
        // A part that is missing, empty or null leaves the text unchanged.
        return start < 0 ? this : setSpan(span, start, start + part.length());
    }

    public SpanBuilder setSpan(Object span, int start, int end) {
        // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either edge stays outside the span. A
        // start or end outside the text makes setSpan throw.
        text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableString build() {
        // This returns the builder's own instance, not a copy.
        return text;
    }

    private int indexOf(String part, int from) {
        // A null or empty part gives -1. Without this check, indexOf of an empty string would
        // return from, and the loops above would never end.
        return part == null || part.isEmpty() ? -1 : text.toString().indexOf(part, from);
    }
}
