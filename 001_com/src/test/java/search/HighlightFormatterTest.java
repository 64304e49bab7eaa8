/*
 * Checks HighlightFormatter's span building. highlight strips the server's <em> tags and colours
 * what lay between them, and adds bold when its last argument is true. matchSearchText colours
 * each match of a keyword. Results are read back through getSpans and span offsets.
 */
package search;

import static org.junit.Assert.assertEquals;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The search screens' highlighting of the server's marks and of the typed keyword. */
@RunWith(RobolectricTestRunner.class)
public class HighlightFormatterTest {

    @Test
    public void serverMarksBecomeColouredTextWithoutTheMarkup() {
        // Two marked runs, with bold on.
        SpannableStringBuilder text = HighlightFormatter.highlight("<em>铜</em>价与<em>铜</em>材", 0xFFFF0000, true);
        assertEquals("铜价与铜材", text.toString());
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        // Offsets refer to the stripped text: the second 铜 sits at index 3 of "铜价与铜材", not where
        // it stood in the markup.
        assertEquals(3, text.getSpanStart(spans[1]));
        // The true flag adds one StyleSpan for each mark as well.
        assertEquals(2, text.getSpans(0, text.length(), StyleSpan.class).length);
    }

    @Test
    public void anUnclosedMarkAndNullTextStayPlain() {
        // An opening tag without a close is kept as literal text.
        assertEquals("a<em>b", HighlightFormatter.highlight("a<em>b", 1, false).toString());
        assertEquals("", HighlightFormatter.highlight(null, 1, false).toString());
    }

    @Test
    public void keywordIsMarkedWhereverItStandsWhateverItsCase() {
        // Both "CU" and "cu" match the lowercase keyword, giving two spans.
        SpannableStringBuilder text = HighlightFormatter.matchSearchText(1, "CU主力cu2405", "cu");
        assertEquals(2, text.getSpans(0, text.length(), ForegroundColorSpan.class).length);
        // An empty keyword colours nothing.
        assertEquals(0, HighlightFormatter.matchSearchText(1, "CU", "").getSpans(0, 2, ForegroundColorSpan.class).length);
    }
}
