/*
 * Response bean carrying a list of strings in data and a single cn_name string.
 */
package com.lanlenix.model.Quotation_main.Quotation_details;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class Quotation_details_FutureItemsBean extends BaseEntity {
    public List<String> data;
    public String cn_name;
}
