/*
 * Parsed list of regions, each an id and a name, read through getters or the public fields.
 */
package com.lanlenix.model.mallCenter;

import com.lanlenix.model.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The regions that have warehouses for a category.
 */
public class Regions extends BaseEntity {

    public List<Region> data;

    /**
     * Serializable, so a Region can be put in an Intent or a Bundle.
     */
    public static class Region implements Serializable {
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
