/*
 * Pairs an integer id with a display string value.
 */
package com.lanlenix.model.common;

public class IdValueData {
    public int id;
    public String value;

    public IdValueData(int id, String value) {
        this.id = id;
        this.value = value;
    }
}
