package com.lanlenix.api;

import app.network.ApiCallback;
import app.network.QuoteApi;

/**
 * The futures contracts by exchange (a Quotation_typesFutures) for the price tool's pickers.
 */
public class ContractListLoader {

    public static void load(ApiCallback callback) {
        QuoteApi.fetchExchangeInfo(callback, null);
    }
}
