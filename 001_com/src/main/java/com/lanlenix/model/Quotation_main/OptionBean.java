/*
 * Response whose data gives a count and items, each pairing option_c_instrument_id and
 * option_p_instrument_id with one exercise_price string.
 */
package com.lanlenix.model.Quotation_main;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class OptionBean extends BaseEntity{

	public DataBean data;

	public static class DataBean {

		public int count;
		public List<ItemsBean> items;

		public static class ItemsBean {

			public String option_c_instrument_id;
			public String option_p_instrument_id;
			public String exercise_price;
		}
	}
}
