/*
 * Parsed price log reply; data holds the summary, entries and show flag.
 */
package com.lanlenix.model.price;

import com.lanlenix.model.BaseEntity;

/**
 * Price log reply.
 */
public class SpotPriceLogResult extends BaseEntity {
    public SpotPriceLogData data;
}
