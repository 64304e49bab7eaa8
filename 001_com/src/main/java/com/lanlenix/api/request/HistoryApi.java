package com.lanlenix.api.request;

/**
 * The price history requests of com.lanlenix.api.history.HistoryApi under this package's name.
 */
public class HistoryApi extends com.lanlenix.api.history.HistoryApi {
}
