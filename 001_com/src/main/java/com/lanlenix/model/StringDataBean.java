/*
 * Response whose data is a single string, null until set.
 */
package com.lanlenix.model;

public class StringDataBean extends BaseEntity{
    public String data;
}
