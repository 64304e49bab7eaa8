package com.lanlenix.model.mallCenter;

import java.io.Serializable;

/**
 * A category picked in the shop: passed back to the caller as the "idName" extra.
 */
public class IdNameItem implements Serializable {
    public int id;
    public String name;
    public String image;

    public IdNameItem(int id, String name) {
        this(id, name, null);
    }

    public IdNameItem(int id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
