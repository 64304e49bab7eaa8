package com.lanlenix.utils;

/**
 * The app's event bus (RxBus) under the name some screens use.
 */
public class BusProvider {

    public static RxBus getInstance() {
        return RxBus.getDefault();
    }
}
