package com.lanlenix.utils;

/**
 * The screen sizes of ScreenUtils under the name some screens use.
 */
public class ScreenUtil extends ScreenUtils {
}
