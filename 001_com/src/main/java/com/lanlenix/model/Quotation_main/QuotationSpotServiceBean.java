/*
 * Response listing, for each product_id, the integer codes of its services.
 */
package com.lanlenix.model.Quotation_main;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class QuotationSpotServiceBean extends BaseEntity {

    public List<QuotationSpotServiceBeanData> data;


    public class QuotationSpotServiceBeanData {
        public String product_id;
        public List<Integer> services;
    }
}
