/*
 * Wraps the list of Quotation_details_yujingData alert settings under data.
 */
package com.lanlenix.model.Quotation_main.Quotation_details;

import com.lanlenix.model.BaseEntity;

import java.util.ArrayList;

public class Quotation_details_yuijngBean extends BaseEntity {

    public ArrayList<Quotation_details_yujingData> data;


}
