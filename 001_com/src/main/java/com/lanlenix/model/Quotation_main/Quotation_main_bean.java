/*
 * Response nested three levels deep: each Data item has an id, a name and ItemDetails categories,
 * and each category holds an array of Quotation_main_tiaomu entries, using arrays rather than
 * lists at every level.
 */
package com.lanlenix.model.Quotation_main;

import com.lanlenix.model.BaseEntity;

import java.io.Serializable;

public class Quotation_main_bean extends BaseEntity{
	
	public Quotation_main_bean_data[] Data;

	public class Quotation_main_bean_data implements Serializable{
		public int ItemID;
		public String ItemName;
		
		public Quotation_main_bean_data_in[] ItemDetails; //详细的
	
	
		public class Quotation_main_bean_data_in implements Serializable{
			public String CategoryName;
			public Quotation_main_tiaomu[] CategoryDetails;
		}
	}
}
