package com.lanlenix.api;

/**
 * A store category: the server's id and localized name, or a local icon and name.
 */
public class CategoryModel {
    public long id;
    public String localizedName;
    public int imageRes;
    public String name;

    public CategoryModel(int imageRes, String name) {
        this.imageRes = imageRes;
        this.name = name;
    }
}
