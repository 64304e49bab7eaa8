/*
 * Landscape charts report a selected quote through showQuote; the defaults show it with itemId 0
 * or hide it with an empty string.
 */
package com.lanlenix.quotation.other;

/**
 * 横屏行情图表把选中点的报价交给所在界面显示
 */
public interface QuotationCallback {

    void showQuote(String quote, boolean show, int itemId);

    default void onSelected(String quote) {
        showQuote(quote, true, 0);
    }

    default void onHighlight(String quote) {
        showQuote(quote, true, 0);
    }

    default void onHighlightCleared() {
        showQuote("", false, 0);
    }
}
