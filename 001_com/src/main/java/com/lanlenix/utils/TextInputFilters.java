/*
 * Adds an InputFilter to an EditText that keeps only ASCII digits, ASCII letters and CJK Unified
 * Ideographs (U+4E00..U+9FFF). The filter is appended after any existing filters, so those keep
 * working. For each edit, filterInput rebuilds the inserted text from only the allowed chars and
 * returns it as a plain String.
 */
package com.lanlenix.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

public class TextInputFilters {

    /**
     * 过滤非字母和数字的输入（保留中文）
     */
    public static void addAlnumFilter(EditText editText) {
        // Delegates to filterInput so that the per-character rule can also be called directly.
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            return filterInput(source, start, end, dest, dstart, dend);
        };

        // 保留已有的 filters
        InputFilter[] oldFilters = editText.getFilters();
        InputFilter[] newFilters;
        // Copies the existing filters and puts the new one last; calling setFilters with only the
        // new filter would drop limits such as max length.
        if (oldFilters != null && oldFilters.length > 0) {
            newFilters = new InputFilter[oldFilters.length + 1];
            System.arraycopy(oldFilters, 0, newFilters, 0, oldFilters.length);
            newFilters[oldFilters.length] = filter;
        } else {
            newFilters = new InputFilter[]{filter};
        }

        editText.setFilters(newFilters);
    }

    public static boolean isAllowedChar(char c) {
        // 排除 emoji（代理对）
        if (Character.isHighSurrogate(c) || Character.isLowSurrogate(c)) {
            return false;
        }
        // 保留英文字母（大小写）、数字、中文
        if ((c >= '0' && c <= '9')
                || (c >= 'A' && c <= 'Z')
                || (c >= 'a' && c <= 'z')
                || (c >= '\u4e00' && c <= '\u9fff'))
        {
            return true;
        }
        return false; // 其他符号、emoji 全部过滤
    }

    /**
     * Returns the allowed subset of source[start,end), for example "a-b中" becomes "ab中". It never
     * returns null, so even fully allowed input is replaced by an unstyled copy.
     */
    public static CharSequence filterInput(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder sb = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (isAllowedChar(c)) {
                sb.append(c);
            }
        }
        // An empty result removes the whole insertion; for a pure deletion start equals end, and
        // returning "" lets the deletion proceed.
        if (sb.length() == 0) {
            return "";
        } else {
            return sb.toString();
        }
    }
}
