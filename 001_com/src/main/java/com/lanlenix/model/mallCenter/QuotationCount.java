/*
 * Wraps a single integer total as data.count; data stays null until set.
 */
package com.lanlenix.model.mallCenter;

import com.lanlenix.model.BaseEntity;

/**
 * 询价总数实体
 */

public class QuotationCount extends BaseEntity {

    public Count data;

    public class Count {
        public int count;
    }
}
