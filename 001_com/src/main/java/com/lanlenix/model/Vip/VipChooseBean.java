/*
 * Holds a response whose data is an array of product entries with price, identifiers, name,
 * description, type and add date.
 */
package com.lanlenix.model.Vip;

import com.lanlenix.model.BaseEntity;

import java.io.Serializable;

public class VipChooseBean extends BaseEntity {
	public VipChooseBean_data[] data;
	public class VipChooseBean_data implements Serializable
	{
		public double price;
		public String product_id;
		public String product_name;
		public String product_describe;
		public String product_type;
		public double add_date;
		public String dingdanNum = "";
	}
}
