/*
 * Model with a name and an img string, plus inherited status fields.
 */
package com.lanlenix.model;

public class BrandRecommdItem extends BaseEntity {

    public String name;

    public String img;
}
