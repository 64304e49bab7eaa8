/*
 * Holds the list of varieties in data; each ProductPalace pairs an id and name with a category id
 * and name, plus spot_product as text.
 */
package com.lanlenix.model.mallCenter;

import com.lanlenix.model.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 交易大厅品种实体类
 */

public class ProductPalaceList extends BaseEntity {

    public List<ProductPalace> data;

    public class ProductPalace implements Serializable {
        public int id;
        public int category_id;
        public String name;
        public String category_name;

        public String spot_product;
        
        public ProductPalace() {
        }
    }

}
