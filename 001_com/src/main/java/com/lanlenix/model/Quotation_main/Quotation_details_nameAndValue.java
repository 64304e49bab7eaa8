/*
 * Serializable container whose list starts empty and collects entries, each holding two names, a
 * float value and a prePrice.
 */
package com.lanlenix.model.Quotation_main;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 行情名称与数值对应类
 */
public class Quotation_details_nameAndValue implements Serializable {
	
	public ArrayList<Quotation_details_nameAndValuea> list=new ArrayList<Quotation_details_nameAndValuea>();
	
	/**
	 * Inner class, so entries are created through an outer instance, e.g. holder.new
	 * Quotation_details_nameAndValuea("a", "b", 1f, 0f).
	 */
	public class Quotation_details_nameAndValuea implements Serializable{
		public String name;
		public String name2;
		public float value;
		public float prePrice;
		public Quotation_details_nameAndValuea(String na,String na2,float v, float pre){
			name=na;
			name2=na2;
			value=v;
			prePrice = pre;
		}
	}
}
