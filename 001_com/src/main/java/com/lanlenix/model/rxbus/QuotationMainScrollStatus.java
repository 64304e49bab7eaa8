/*
 * Wraps a single boolean, isScroll, assigned by the constructor.
 */
package com.lanlenix.model.rxbus;

public class QuotationMainScrollStatus {

    public boolean isScroll;

    public QuotationMainScrollStatus(boolean isScroll) {

        this.isScroll = isScroll;
    }
}
