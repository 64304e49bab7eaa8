/*
 * Holds a success flag, message and data string; it extends no base class.
 */
package com.lanlenix.model;

public class BridgePhone {

    public boolean success;
    public String message;
    public String data;

}
