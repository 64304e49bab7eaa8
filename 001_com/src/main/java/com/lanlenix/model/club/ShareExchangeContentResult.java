/*
 * Holds a list of exchangeable items; price is kept as a String, so it must be parsed before any
 * arithmetic.
 */
package com.lanlenix.model.club;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class ShareExchangeContentResult extends BaseEntity {
    public List<DataBean> data;

    public static class DataBean {

        public String price;
        public String product_name;
        public int product;
        public String limit_desc;
        public boolean is_exchange;
    }
}
