package com.lanlenix.api;

import app.network.ApiCallback;

/**
 * The quote search box: instruments and products matching the keyword.
 */
public class SearchRequester {

    public static void requestQuotationSearch(String keyword, ApiCallback callback) {
        QuoteSearchApi.search(keyword, "all", callback);
    }
}
