/*
 * Fits a search result into a TextView so the matched keyword stays visible, then colors the
 * keyword. highlightText does both steps at once, or, when the view has no width yet, hands them
 * to HighlightOnPreDraw, which runs them just before the first draw. ellipsizeAroundMatch decides
 * which slice of the text to show and which end to truncate, using getLineRanges and findLineIndex
 * for multi-line views. buildHighlightSpan then searches the text that was actually set, so its
 * spans line up with any leading ellipsis that was added. Matching can ignore case by lowercasing
 * both strings in Locale.ENGLISH.
 */
package com.lanlenix.group.ui.utils;

import android.graphics.Point;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HighlightTextUtils {
    /**
     * Same behavior as ellipsizeAroundMatch; the pre-draw listener calls it to ellipsize once the
     * view has a width.
     */
    public static void ellipsizeText(TextView textView, String text, String keyword,
                                     boolean inverseCases) {
        ellipsizeAroundMatch(textView, text, keyword, inverseCases);
    }

    /**
     * Shows the part of text around keyword and colors the keyword in it. When
     * scrollToFirstMatchOrLast is true, every occurrence is colored; otherwise only one is.
     */
    public static void highlightText(final TextView textView, String text, String keyword, int color, boolean scrollToFirstMatchOrLast, boolean inverseCases) {
        // Empty text or keyword clears the view instead of showing unhighlighted text.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            textView.setText(null);
            return;
        }

        // A width of 0 means the view has not been measured yet, and ellipsizing needs a pixel
        // width, so the work is deferred to the pre-draw pass.
        if (textView.getWidth() <= 0) {
            // The listener registers itself in its constructor, so no reference has to be kept
            // here.
            new HighlightOnPreDraw(textView, text, keyword, color, scrollToFirstMatchOrLast,
                    inverseCases);
        } else {
            ellipsizeAroundMatch(textView, text, keyword, inverseCases);
            // With START truncation only the tail of the text is visible, so the last occurrence
            // is colored. In all other cases the first is colored, unless every occurrence was
            // requested.
            int position = POSITION_FIRST;
            if (scrollToFirstMatchOrLast) {
                position = POSITION_ALL;
            } else if (textView.getEllipsize() == TextUtils.TruncateAt.START) {
                position = POSITION_LAST;
            }
            // Reads the text back from the view because ellipsizeAroundMatch may have cut the
            // start and prefixed TEXT_START; offsets found in the original text would be shifted.
            textView.setText(buildHighlightSpan(textView.getText().toString(), keyword, color,
                    0, position, inverseCases));
        }
    }

    /**
     * One-shot pre-draw hook that repeats highlightText's ellipsize-and-color steps once the view
     * has been laid out.
     */
    public static class HighlightOnPreDraw implements ViewTreeObserver.OnPreDrawListener {
        public final TextView textView;
        public final String text;
        public final String keyword;
        public final int highlightColor;
        public final boolean searchLast;
        public final boolean ignoreCase;
        /**
         * When this is false at draw time, the text is still ellipsized but no color span is
         * applied.
         */
        public boolean active;

        public HighlightOnPreDraw(final TextView textView, String text, String keyword, int color, boolean scrollToFirstMatchOrLast, boolean inverseCases) {
            this.textView = textView;
            this.text = text;
            this.keyword = keyword;
            highlightColor = color;
            searchLast = scrollToFirstMatchOrLast;
            ignoreCase = inverseCases;
            active = true;

            textView.getViewTreeObserver().addOnPreDrawListener(this);
        }

        @Override
        public boolean onPreDraw() {
            // Removing the listener first makes it run once; otherwise the setText below would
            // trigger another pre-draw pass and repeat the work.
            textView.getViewTreeObserver().removeOnPreDrawListener(this);
            ellipsizeText(textView, text, keyword, ignoreCase);

            if (!active) {
                return true;
            }

            // Same occurrence choice as in highlightText: all when requested, the last one when
            // the head is truncated, otherwise the first.
            int position = POSITION_FIRST;
            if (searchLast) {
                position = POSITION_ALL;
            } else if (textView.getEllipsize() == TextUtils.TruncateAt.START) {
                position = POSITION_LAST;
            }
            SpannableString span = buildHighlightSpan(textView.getText().toString(), keyword,
                    highlightColor, 0, position, ignoreCase);

            textView.setText(span);
            // Returning true lets the current frame draw with the new text.
            return true;
        }
    }

    /**
     * Display text around the matched keyword.
     *
     * @param textView a textView
     * @param text the context text
     * @param keyword the keyword to be contained
     * @param inverseCases whether the case should be ignored.
     */
    public static void ellipsizeAroundMatch(final TextView textView, String text, String keyword, boolean inverseCases) {
        // Chooses what to set on the view so the keyword falls inside the visible area, and sets
        // the truncation side to match. If the paint is missing or the keyword is absent, the view
        // is cleared.
        final TextPaint textPaint = textView.getPaint();

        if (textPaint == null) {
            textView.setText(null);
            return;
        }

        // Lowercasing in a fixed locale keeps matching independent of the device language.
        String comparedTest = inverseCases ? text.toLowerCase(Locale.ENGLISH) : text;
        String comparedWord = inverseCases ? keyword.toLowerCase(Locale.ENGLISH) : keyword;
        int index = comparedTest.indexOf(comparedWord);
        if (index < 0) {
            textView.setText(null);
            return;
        }
        // A value of 0 or less means no line limit could be read, so the full text is shown and
        // the platform wraps it.
        int maxLines = TextViewCompat.getMaxLines(textView);
        if (maxLines <= 0) {
            textView.setText(text);
        } else {
            // Pixel width available for text, used by both the single-line and the multi-line
            // paths.
            int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
            if (maxLines < 2) {
                // Single line: first try plain end truncation; if the keyword still fits, nothing
                // more is needed.
                String ellipsizeAtEnd = TextUtils.ellipsize(comparedTest, textPaint, width, TextUtils.TruncateAt.END).toString();
                int textLengthAtEnd = ellipsizeAtEnd.length();
                if (ellipsizeAtEnd.contains(comparedWord)) {
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setText(text);
                } else {
                    String ellipsizeAtStart = TextUtils.ellipsize(comparedTest, textPaint, width, TextUtils.TruncateAt.START).toString();
                    // The longer of the two truncated strings approximates how many characters one
                    // line can hold.
                    int textLength = Math.max(ellipsizeAtStart.length(), textLengthAtEnd);
                    if (ellipsizeAtStart.contains(comparedWord)) {
                        textView.setEllipsize(TextUtils.TruncateAt.START);
                        textView.setText(text);
                    } else if (textLength <= keyword.length()) {
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        textView.setText(TEXT_START + keyword);
                    } else {
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        // Centers the keyword in a line-sized window. Example: index 50,
                        // textLength 20, keyword length 4 gives startIndex 50 - 8 = 42, clamped to
                        // 0 if negative.
                        int startIndex = index - (textLength - keyword.length()) / 2;
                        String adjustedText = TEXT_START + text.substring(startIndex >= 0 ? startIndex : 0);
                        String ellipsized = TextUtils.ellipsize(adjustedText, textPaint, width, TextUtils.TruncateAt.END).toString();
                        // Checks that the keyword survives end truncation of the centered text; if
                        // it does not, the text is started at the keyword itself.
                        if ((inverseCases ? ellipsized.toLowerCase(Locale.ENGLISH) : ellipsized).contains(comparedWord)) {
                            textView.setText(adjustedText);
                        } else {
                            textView.setText(TEXT_START + text.substring(index));
                        }
                    }
                }
            } else {
                // Multi-line: wraps the text at the view width to learn where each line starts and
                // ends.
                List<Point> lineRanges = getLineRanges(textView.getPaint(), comparedTest, width);
                int lineIndex = findLineIndex(index, lineRanges);
                // End offset one past the keyword's last character. findLineIndex returns 0 when
                // that offset is beyond every line.
                int endLineIndex = findLineIndex(index + comparedWord.length() + 1, lineRanges);

                int lineCount = endLineIndex - lineIndex;
                if (lineCount < maxLines) {
                    // Places a maxLines-tall window around the keyword's line, clamped to the last
                    // line and to 0. Example: maxLines 3, lineIndex 5, 10 lines: min(6, 9) - 2 + 1
                    // = 5.
                    int startLineIndex = Math.min(lineIndex + maxLines / 2, lineRanges.size() - 1) - (maxLines - 1) + maxLines % 2;
                    startLineIndex = Math.max(startLineIndex, 0);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    if (startLineIndex == 0) {
                        textView.setText(text);
                    } else {
                        int start = lineRanges.get(startLineIndex).x;
                        textView.setText(TEXT_START + text.substring(start));
                    }
                } else {
                    // The keyword spans at least maxLines lines, so the text is started at the
                    // keyword.
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setText(TEXT_START + text.substring(index));
                }
            }
        }
    }

    /**
     * @return the line index which contains the given text offset
     */
    public static int findLineIndex(int textOffset, List<Point> lineRanges) {
        // Returns the first line whose exclusive end is past the offset; for an empty list or an
        // offset past every line, it returns 0.
        for (int i = 0; i < lineRanges.size(); ++i) {
            Point lineRange = lineRanges.get(i);
            if (textOffset < lineRange.y) {
                return i;
            }
        }
        return 0;
    }

    /**
     * @return a list of lines which contains the start and end index of the given text
     */
    public static List<Point> getLineRanges(TextPaint textPaint, CharSequence text,
                                            int width) {
        // Lays out the text at the given width with normal alignment, no extra spacing and font
        // padding. Each Point holds the line's start offset in x and its end offset in y.
        Layout layout = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true);
        int lineCount = layout.getLineCount();
        List<Point> lineRanges = new ArrayList<>();
        for (int i = 0; i < lineCount; ++i) {
            lineRanges.add(new Point(layout.getLineStart(i), layout.getLineEnd(i)));
        }
        return lineRanges;
    }

    /**
     * Selects which occurrences buildHighlightSpan colors.
     */
    private static final int POSITION_FIRST = 0;
    private static final int POSITION_LAST = 1;
    private static final int POSITION_ALL = 2;

    /**
     * Prefixed when the shown text starts after the real beginning.
     */
    private static final String TEXT_START = "…";

    /**
     * set color span to the given keyword in the text
     *
     * @param text         the desired text.
     * @param keyword      the keyword to be colored.
     * @param color        the color used to highlight.
     * @param start        search start index of given text.
     * @param position     which occurrences are colored: {@link #POSITION_FIRST} the first one
     *                     from {@code start}, {@link #POSITION_LAST} the last one at or after
     *                     {@code start}, otherwise every one from {@code start}.
     * @param inverseCases whether the case should be ignored.
     * @return the colored span of string.
     */
    public static SpannableString buildHighlightSpan(String text, String keyword, int color,
                                                     int start, int position, boolean inverseCases) {
        // Always returns a span over the whole text; a start past the end, or an empty text or
        // keyword, yields it without color.
        SpannableString span = new SpannableString(text);
        if (start >= text.length() || TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return span;
        }

        start = Math.max(0, start);

        String comparedTest = inverseCases ? text.toLowerCase(Locale.ENGLISH) : text;
        String comparedWord = inverseCases ? keyword.toLowerCase(Locale.ENGLISH) : keyword;

        if (position == POSITION_LAST || position == POSITION_FIRST) {
            int index;
            if (position == POSITION_LAST) {
                // The last match is searched over the whole text and then dropped if it lies
                // before start.
                index = comparedTest.lastIndexOf(comparedWord);
                index = index >= start ? index : -1;
            } else {
                index = comparedTest.indexOf(comparedWord, start);
            }
            if (index > -1) {
                // The span length is the original keyword's length, while the search uses the
                // lowercased copies.
                int end = index + keyword.length();
                span.setSpan(new ForegroundColorSpan(color), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            int index = comparedTest.indexOf(comparedWord, start);
            while (index >= 0) {
                int end = index + keyword.length();
                span.setSpan(new ForegroundColorSpan(color), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes after the previous match, so matches never overlap: "aaaa"
                // with keyword "aa" colors offsets 0 and 2.
                index = comparedTest.indexOf(comparedWord, index + keyword.length());
            }
        }
        return span;
    }
}
