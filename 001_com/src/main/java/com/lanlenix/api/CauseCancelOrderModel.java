package com.lanlenix.api;

/**
 * A reason to cancel an order, as a checkable row.
 */
public class CauseCancelOrderModel {
    public int id;
    public String name;
    public boolean isChecked;

    public CauseCancelOrderModel(int id, String name, boolean isChecked) {
        this.id = id;
        this.name = name;
        this.isChecked = isChecked;
    }
}
