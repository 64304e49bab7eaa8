/*
 * Static string helpers for clipboard copying, null, empty and blank checks, lenient long parsing,
 * URL prefix tests, masking, truncation and two-digit number padding. None of them keeps any
 * state.
 */
package com.lanlenix.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 字符串工具类
 */
@SuppressWarnings("unused")
public class StringUtils {

    /**
     * 复制内容到系统剪切板
     */
    public static void copyText(Context context, String text) {
        // Delegates with a fixed clip label, so every copy made through this method carries the
        // same label.
        copyTextWithLabel(context, text, "smm_copy_text");
    }

    /**
     * 复制内容到系统剪切板
     */
    public static void copyTextWithLabel(Context context, String text, String label) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(label, text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * 判断字符串是否为空(null或者空字符串)
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 判断字符串是否不为空(null或者空字符串)
     */
    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * 判断字符串是否为空白(null、空字符串或只有空白字符)
     */
    public static boolean isBlank(CharSequence str) {
        // Unlike isEmpty, whitespace-only input such as "  " also counts as blank.
        return str == null || str.toString().trim().length() == 0;
    }

    /**
     * 转换为long，null或格式错误时为0
     */
    public static long parseLong(String value) {
        try {
            // Surrounding whitespace is trimmed first, so " 42 " gives 42, while "4.2" or "abc"
            // gives 0.
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 是否为http/https链接
     */
    public static boolean isUrl(String value) {
        return value != null && (value.startsWith("http://") || value.startsWith("https://"));
    }

    /**
     * 处理null数据
     */
    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * 字符串部分屏蔽
     */
    public static String maskString(String value, int startIndex) {
        StringBuilder stringBuilder;
        // Keeps the first startIndex characters and replaces each remaining one with "*": "abcdef"
        // with startIndex 2 gives "ab****". A startIndex at or past the length returns the value
        // unchanged, and a null value throws.
        if (startIndex < value.length()) {
            stringBuilder = new StringBuilder(value.substring(0, startIndex));
            for (int i = 0; i < value.length() - startIndex; i++) {
                stringBuilder.append("*");
            }
            return stringBuilder.toString();
        }
        return value;
    }

    /**
     * 截取字符窜，若超过最大长度则截取指定长度
     */
    public static String truncate(String result, int maxLen) {
        // Strings no longer than maxLen are returned unchanged; longer ones keep their first
        // maxLen characters.
        if (result.length() > maxLen) {
            return result.substring(0, maxLen);
        }
        return result;
    }

    /**
     * 数字补零为两位(如5显示05)
     */
    public static String twoDigits(int value) {
        // Values 0 to 9 get a leading zero, so 5 becomes "05"; values of 10 or more are left as
        // they are.
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
