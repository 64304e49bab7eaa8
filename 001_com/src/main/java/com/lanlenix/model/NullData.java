/*
 * Response whose data field is a String, null until set.
 */
package com.lanlenix.model;

public class NullData extends BaseEntity {
    public String data;
}
