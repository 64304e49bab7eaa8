/*
 * highlight walks the text from the left, copying plain parts and the insides of em pairs into a
 * builder and styling the insides; matchSearchText keeps the text and only adds spans.
 */
package search;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * Search result text: highlight marks the parts the search server wraps in &lt;em&gt;..&lt;/em&gt;
 * (the markup is dropped, the parts take color, bold if asked); matchSearchText marks each
 * occurrence of the typed keyword.
 */
public class HighlightFormatter {
    public static final String START = "<em>";
    public static final String END = "</em>";

    public static SpannableStringBuilder highlight(String text, int color, boolean bold) {
        SpannableStringBuilder out = new SpannableStringBuilder();
        String rest = text == null ? "" : text;
        int start;
        // Each pass consumes one pair by cutting rest after its closing tag: "a<em>b</em>c"
        // appends "a", then "b" coloured at 1..2, leaving "c".
        while ((start = rest.indexOf(START)) >= 0) {
            int end = rest.indexOf(END, start);
            // An opening tag with no closing tag ends the loop, so it and everything after it is
            // appended unchanged.
            if (end < 0) {
                break;
            }
            out.append(rest, 0, start);
            int from = out.length();
            out.append(rest, start + START.length(), end);
            out.setSpan(new ForegroundColorSpan(color), from, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (bold) {
                out.setSpan(new StyleSpan(Typeface.BOLD), from, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            rest = rest.substring(end + END.length());
        }
        return out.append(rest);
    }

    public static SpannableStringBuilder matchSearchText(int color, String text, String keyword) {
        SpannableStringBuilder out = new SpannableStringBuilder(text);
        if (keyword == null || keyword.isEmpty()) {
            return out;
        }
        // Matching ignores case; the indices found in the lower-case copy mark spans on the
        // original text.
        String lower = text.toLowerCase(), key = keyword.toLowerCase();
        // The next search starts after the current match, so matches never overlap: "aa" in "aaaa"
        // marks 0..2 and 2..4.
        for (int i = lower.indexOf(key); i >= 0; i = lower.indexOf(key, i + key.length())) {
            out.setSpan(new ForegroundColorSpan(color), i, i + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return out;
    }
}
