/*
 * Wraps a single boolean status flag, passed as one object.
 */
package com.lanlenix.model.jsData;

public class LoadingData {
    public boolean status;
}
