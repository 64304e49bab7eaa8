/*
 * Limits EditText input to ASCII digits, ASCII letters and CJK unified ideographs: a lambda
 * filter, appended to the existing filters, passes each insertion to filterText, which keeps only
 * allowed chars.
 */
package com.lanlenix.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

public class InputFilterUtil {

    /**
     * Both surrogate halves are rejected, so characters outside the Basic Multilingual Plane, such
     * as emoji, are dropped whole.
     */
    public static boolean isAllowedChar(char c) {
        // 排除代理对字符（如表情符号）
        if (Character.isHighSurrogate(c) || Character.isLowSurrogate(c))
            return false;
        // 数字
        if (c >= '0' && c <= '9') {
            return true;
        }
        // 英文
        if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
            return true;
        }
        // 中文
        if (c >= '\u4e00' && c <= '\u9fff') {
            return true;
        }

        return false;
    }

    /**
     * Builds the replacement for source[start, end); dest and its range are unused. E.g. "a1!中"
     * becomes "a1中".
     */
    public static CharSequence filterText(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder filteredText = new StringBuilder();

        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (isAllowedChar(c)) {
                filteredText.append(c);
            }
        }

        // An empty result blocks the whole insertion.
        if (filteredText.length() == 0) {
            return "";
        }

        return filteredText.toString();
    }

    public static void addFilter(EditText inputEditText) {
        // 创建输入过滤器
        InputFilter textFilter = (source, start, end, dest, dstart, dend) -> filterText(source, start, end, dest, dstart, dend);
        InputFilter[] oldFilter = inputEditText.getFilters();
        InputFilter[] newFilter;
        // Existing filters keep their order ahead of the new one; calling this twice adds a second
        // copy.
        if (oldFilter != null && oldFilter.length != 0) {
            newFilter = new InputFilter[oldFilter.length + 1];
            System.arraycopy(oldFilter, 0, newFilter, 0, oldFilter.length);
            newFilter[oldFilter.length] = textFilter;
        } else {
            newFilter = new InputFilter[]{textFilter};
        }
        inputEditText.setFilters(newFilter);
    }

}
