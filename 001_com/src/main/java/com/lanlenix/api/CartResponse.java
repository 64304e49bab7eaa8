package com.lanlenix.api;

/**
 * Reply of a confirmed cart: the order made from it.
 */
public class CartResponse {
    public long orderId;
}
