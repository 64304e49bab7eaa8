/*
 * Collects notification type names as string constants whose values equal their names, covering
 * order events, blocking, and offers.
 */
package com.lanlenix.api.common;

public interface NotificationType {
    public final static String ORDER_RECEIVED="ORDER_RECEIVED";
    public final static String ORDER_CANCELED="ORDER_CANCELED";
    public final static String ORDER_AUTOMATICALLY_DELETED="ORDER_AUTOMATICALLY_DELETED";
    public final static String BLOCKING_WARNING="BLOCKING_WARNING";
    public final static String BLOCKED="BLOCKED";

    public final static String ACCEPTED_OFFER="ACCEPTED_OFFER";
    public final static String REJECTED_OFFER="REJECTED_OFFER";
    public final static String ORDER_OFFER="ORDER_OFFER";
}
