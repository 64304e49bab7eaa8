package com.lanlenix.api;

/**
 * A bank the seller can be paid through.
 */
public class BankModel {
    public String name;

    public BankModel(String name) {
        this.name = name;
    }
}
