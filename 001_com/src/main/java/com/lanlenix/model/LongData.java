/*
 * Response whose data is one long, 0 until set.
 */
package com.lanlenix.model;

public class LongData extends BaseEntity {
    public long data;
}
