package com.lanlenix.utils;

import android.icu.text.Transliterator;

/**
 * Pinyin of Chinese text through the platform's Han-Latin transliteration, for sorting and the
 * index letter of name lists.
 */
public class PinyinUtils {

    private static Transliterator transliterator;

    /** The pinyin of the text without tone marks, e.g. "张三" -> "zhang san". */
    public static String getPinyin(String text) {
        if (StringUtils.isEmpty(text)) {
            return "";
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator.transliterate(text);
    }

    /** The upper-case first letter of the text's pinyin, or '#' when it does not start with a letter. */
    public static char getFirstLetter(String text) {
        String pinyin = getPinyin(text);
        char first = pinyin.isEmpty() ? '#' : Character.toUpperCase(pinyin.charAt(0));
        return first >= 'A' && first <= 'Z' ? first : '#';
    }
}
