/*
 * Wraps one screen name string as a standalone data object.
 */
package com.lanlenix.model.jsData;

public class GaScreen {
    public String name;
}
