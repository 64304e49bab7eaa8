/*
 * Checks a laid-out TextView against its max lines, truncating overflow or reporting text before
 * the ellipsis.
 */
package com.lanlenix.utils;

import android.text.Layout;
import android.widget.TextView;

public class EllipsizeUtil {
    public static String ellipsizeText(TextView textView, String originalText) {
        Layout layout = textView.getLayout();
        // Before the view is laid out there is nothing to measure.
        if (layout == null) {
            return "";
        }

        // 获取实际行数和设定的最大行数
        int lineCount = layout.getLineCount();
        int maxLines = textView.getMaxLines();

        // 超出最大行数时截断并添加省略号，否则计算被省略的字符数
        if (lineCount > maxLines) {
            // Cuts at the end of the last allowed line; e.g. maxLines 2 uses line index 1. The
            // view is updated, yet an empty string is returned.
            int lineEnd = layout.getLineEnd(maxLines - 1);
            String ellipsizedText = originalText.substring(0, lineEnd) + "...";
            textView.setText(ellipsizedText);
        } else {
            int ellipsisCount = layout.getEllipsisCount(lineCount - 1);
            if (ellipsisCount > 0) {
                int lineEnd = layout.getLineEnd(lineCount - 1);
                // Hidden characters are subtracted from the last line's end; e.g. end 40 with 5
                // hidden gives 35.
                int ellipsisStart = lineEnd - ellipsisCount;
                if (ellipsisStart > 0 && ellipsisStart <= originalText.length()) {
                    return originalText.substring(0, ellipsisStart);
                }
            }
        }
        return "";
    }
}
