/*
 * Response whose data is a single string, null until set.
 */
package com.lanlenix.model;

public class StringData extends BaseEntity {
    public String data;
}
