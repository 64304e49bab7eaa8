/*
 * Base for the news response models: success() is true only when the inherited code equals 100000,
 * and toString() renders the whole object as JSON with Gson.
 */
package com.lanlenix.model.news;

import com.google.gson.Gson;
import com.lanlenix.model.BaseEntity;

public class BaseNewsModel extends BaseEntity {
    @Override
    public boolean success() {
        return this.code == 100000;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
