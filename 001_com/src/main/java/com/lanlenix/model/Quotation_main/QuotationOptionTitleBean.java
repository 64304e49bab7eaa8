/*
 * Response whose data gives a count and metal_info entries, each with en_name, cn_name and a list
 * of instrument ids.
 */
package com.lanlenix.model.Quotation_main;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class QuotationOptionTitleBean extends BaseEntity {

    public QuotationOptionTitleBeanData data;


    public class QuotationOptionTitleBeanData {

        public int count;
        public List<QuotationOptionTitleBeanInfo> metal_info;

    }

    public class QuotationOptionTitleBeanInfo{
        public String en_name;
        public List<String> instrument_id;
        public String cn_name;
    }
}
