/*
 * Wraps a single boolean, isOk, assigned by the constructor.
 */
package com.lanlenix.model.rxbus;

public class NetWorkStatus {
    public boolean isOk;
    public NetWorkStatus(boolean isOk) {
        this.isOk = isOk;
    }
}
