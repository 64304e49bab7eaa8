/*
 * Response bean describing contract pairs. data holds a count and a list of items. Each item names
 * a first contract, and each of its compares gives a second contract and a final_instr string.
 */
package com.lanlenix.model.Quotation_main.Quotation_details;

import com.lanlenix.model.BaseEntity;

import java.util.ArrayList;

public class Quotation_details_diff_bean extends BaseEntity {

    public Quotation_details_diff_beanData data;

    public class Quotation_details_diff_beanData {
        public int count;
        public ArrayList<Quotation_details_diff_beanItem> jgjc_items;
    }

    public class Quotation_details_diff_beanItem {
        public String instr_a;
        public ArrayList<Quotation_details_diff_beanCompare> compares;
    }

    public class Quotation_details_diff_beanCompare {
        public String instr_b;
        public String final_instr;
    }
}
