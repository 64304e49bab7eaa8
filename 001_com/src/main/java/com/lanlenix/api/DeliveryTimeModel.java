/*
 * Pairs an id with the label of one delivery time option.
 */
package com.lanlenix.api;

/**
 * A delivery time choice.
 */
public class DeliveryTimeModel {
    public int id;
    public String name;

    public DeliveryTimeModel(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
