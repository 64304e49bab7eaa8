/*
 * Plain holder pairing an int id with a string value; it has no constructor logic.
 */
package com.lanlenix.model.mallCenter;

public class IdValue {
    public int id;
    public String value;
}
