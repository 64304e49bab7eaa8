/*
 * Response bean wrapping a single Quotation_details_yujingData object in data.
 */
package com.lanlenix.model.Quotation_main.Quotation_details;

import com.lanlenix.model.BaseEntity;

public class Quotation_details_oneYujingData extends BaseEntity {

    public Quotation_details_yujingData data;
}
