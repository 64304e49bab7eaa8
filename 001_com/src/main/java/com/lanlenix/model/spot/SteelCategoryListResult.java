/*
 * Holds a parsed response whose data is a list of integer category ids, starting empty so it is
 * non-null unless parsing sets it otherwise.
 */
package com.lanlenix.model.spot;

import com.lanlenix.model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class SteelCategoryListResult extends BaseEntity {

    public DataBean data;

    public static class DataBean {
        public List<Integer> category_ids = new ArrayList<>();
    }
}
