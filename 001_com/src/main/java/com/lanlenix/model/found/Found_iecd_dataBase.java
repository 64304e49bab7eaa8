/*
 * Holds an array of categories, each with a name and an array of products giving an id, a name and
 * a spec.
 */
package com.lanlenix.model.found;

import com.lanlenix.model.BaseEntity;

public class Found_iecd_dataBase extends BaseEntity {
    public Found_iecd_data_details[] data;

    public class Found_iecd_data_details {
        public String category_name;
        public Found_iecd_data_detailsNei[] category_details;
    }

    public class Found_iecd_data_detailsNei {
        public long product_id;
        public String product_name;
        public String spec;
    }

}
