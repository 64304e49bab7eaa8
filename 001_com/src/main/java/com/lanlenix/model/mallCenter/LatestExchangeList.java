/*
 * Response listing recent trade records. Each LatestExchange carries buyer and seller ids,
 * product, location, price, quantity, delivery and payment settings, timestamps and a list of
 * attributes.
 */
package com.lanlenix.model.mallCenter;

import com.lanlenix.model.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class LatestExchangeList extends BaseEntity {
    public List<LatestExchange> data;

    /**
     * Non-static inner class implementing Serializable. Each instance keeps a reference to its
     * enclosing LatestExchangeList.
     */
    public class LatestExchange implements Serializable{
        public String buyer_head;
        public String seller_head;
        public long updated_time;
        /**
         * User ids are held as long, while company ids are int.
         */
        public long buyer_user_id;
        public int display_type;
        public int seller_company_id;
        public String measure_unit;
        /**
         * quantity is a float and price a double, so the two differ in precision; bid_price below
         * is a float as well.
         */
        public float quantity;
        public double price;
        public String price_unit;
        public int product_id;
        public int location_id;
        public long cancel_time;
        public long seller_user_id;
        public int buyer_company_id;
        public int bid_type;
        public String number;
        public int id;
        public String instrument_id;
        public String location_name;
        public String product_name;
        public int pay_type;
        public int delivery_type;
        public long created_time;
        public int price_type;
        public int pound_diff;
        public String content;
        public int invoice_date_type;
        public int settlement_type;
        public String delivery_date;
        public int bid_id;
        public float bid_price;
        public int order_type;
        public int region_id;
        public int brand_id;
        public String region_name;
        public String brand_name;
        public String location_region_name;
        public int category_id;
        public int status;
        public int location_region_id;
        public List<Attrs> attrs;

        /**
         * Inner class of LatestExchange, so each attribute keeps a reference to its enclosing
         * record.
         */
        public class Attrs implements Serializable{
            public String name;
            public int id;
            public String value;
            public String type;
            public String type_info;
        }
    }
}
