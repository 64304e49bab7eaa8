/*
 * Parsed list of one region's warehouses, each an id and a name, read through getters or the
 * public fields.
 */
package com.lanlenix.model.mallCenter;

import com.lanlenix.model.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The warehouses of one region.
 */
public class Warehouses extends BaseEntity {

    public List<Warehouse> data;

    /**
     * Serializable, so a Warehouse can be put in an Intent or a Bundle.
     */
    public static class Warehouse implements Serializable {
        public int id;
        public String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
