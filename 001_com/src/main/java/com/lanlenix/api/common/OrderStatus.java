/*
 * Lists order status names as string constants whose values equal their names, from ON_CART to
 * CANCELED.
 */
package com.lanlenix.api.common;

public interface OrderStatus {
    public final static String ON_CART="ON_CART";
    public final static String ORDERED="ORDERED";
    public final static String RECEIVED="RECEIVED";
    public final static String ON_MY_WAY="ON_MY_WAY";
    public final static String CANCELED="CANCELED";
}
