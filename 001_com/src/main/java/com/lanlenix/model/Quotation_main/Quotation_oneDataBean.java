/*
 * Response bean holding the list of Quotation_main_tiaomu entries in Data.
 */
package com.lanlenix.model.Quotation_main;

import com.lanlenix.model.BaseEntity;

import java.util.ArrayList;

public class Quotation_oneDataBean extends BaseEntity {
    public ArrayList<Quotation_main_tiaomu> Data;
}
