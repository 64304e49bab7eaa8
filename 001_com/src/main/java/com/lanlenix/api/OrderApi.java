package com.lanlenix.api;

import app.network.ApiCallback;

/**
 * app.network.OrderApi under the names the account and quote screens use.
 */
public class OrderApi extends app.network.OrderApi {

    /** The user's orders of every status, one page. */
    public static void fetchOrders(ApiCallback callback, int page, int pageSize) {
        getOrderList(callback, 0, page, pageSize);
    }

    /** The count of orders with a status (0: all). */
    public static void getSummary(int status, ApiCallback callback) {
        getOrderCount(callback, status);
    }
}
