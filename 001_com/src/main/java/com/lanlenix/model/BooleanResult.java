/*
 * Response whose data is one boolean, false until set.
 */
package com.lanlenix.model;

public class BooleanResult extends BaseEntity {
    public boolean data;
}
