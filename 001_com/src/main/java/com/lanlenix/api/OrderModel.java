package com.lanlenix.api;

/**
 * An order in the current or previous order lists.
 */
public class OrderModel {
}
