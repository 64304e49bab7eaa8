/*
 * Response whose Data is a list of Quotation_main_tiaomu entries, with the inherited Code and
 * Message.
 */
package com.lanlenix.model.Quotation_main;

import com.lanlenix.model.BaseEntity;

import java.util.ArrayList;

public class Quotation_all extends BaseEntity{
	
	public ArrayList<Quotation_main_tiaomu> Data;
}
