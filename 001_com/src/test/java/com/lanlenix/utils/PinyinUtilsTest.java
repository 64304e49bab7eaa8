package com.lanlenix.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Index letters of member and card lists: the pinyin initial of a Chinese name, '#' for the rest. */
@RunWith(RobolectricTestRunner.class)
public class PinyinUtilsTest {

    @Test
    public void chineseNameGivesItsPinyinInitial() {
        assertEquals('Z', PinyinUtils.getFirstLetter("张三"));
        assertEquals("li si", PinyinUtils.getPinyin("李四").toLowerCase());
    }

    @Test
    public void digitsSymbolsAndEmptyGiveHash() {
        assertEquals('#', PinyinUtils.getFirstLetter("123"));
        assertEquals('#', PinyinUtils.getFirstLetter("@home"));
        assertEquals('#', PinyinUtils.getFirstLetter(""));
    }
}
