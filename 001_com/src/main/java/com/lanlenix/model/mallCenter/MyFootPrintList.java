/*
 * Response listing footprint records. Each is a quotation snapshot with product, category, brand,
 * region, location, price, quantity, settlement and delivery fields, plus an attribute list.
 */
package com.lanlenix.model.mallCenter;

import com.lanlenix.model.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class MyFootPrintList extends BaseEntity {
    public List<FootPrint> data;

    /**
     * Non-static inner class implementing Serializable. Each record keeps a reference to its
     * enclosing MyFootPrintList.
     */
    public class FootPrint implements Serializable {
        public String head;
        public String instrument_id;
        public int id;
        public long updated_time;
        public long created_time;
        /**
         * price, quote_price and quantity are doubles, while the ids are ints.
         */
        public double price;
        public String price_unit;
        public String spot_product;
        public int public_type;
        public double quantity;
        public String measure_unit;
        /**
         * Held as a long, like updated_time and created_time.
         */
        public long invalid_time;
        public int product_id;
        public String product_name;
        public int category_id;
        public String category_name;
        public int user_id;
        public int read_num;
        public int brand_id;
        public String brand_name;
        public int region_id;
        public String region_name;
        public int location_id;
        public String location_name;
        public int price_type;
        public double quote_price;
        public String content;
        public String display_mode;
        public String quote_category;
        public String display_title;
        public int disply_type;
        public int company_id;
        public int status;
        public int pay_type;
        public int pound_diff;
        public String location_region_name;
        public int invoice_date_type;
        public int settlement_type;
        public String delivery_date;
        public int delivery_type;
        public int create_type;
        public List<Attrs> attrs;

        public class Attrs implements Serializable {
            public int id;
            public String name;
            public String type;
            public String type_info;
            public String value;
        }
    }
}
