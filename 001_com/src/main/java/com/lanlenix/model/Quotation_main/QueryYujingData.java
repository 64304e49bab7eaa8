/*
 * Alert settings response: four switches, each meaning on when 1, with string thresholds for the
 * price and change upper and lower bounds, plus a frequency and an alert object.
 */
package com.lanlenix.model.Quotation_main;

import com.lanlenix.model.BaseEntity;

public class QueryYujingData extends BaseEntity {

	public DataBean data;


	public static class DataBean {

		public int price_upper_switch;
		public int price_lower_switch;
		public int change_upper_switch;
		public int change_lower_switch;
		public int frequency;
		public String price_upper_value;
		public String price_lower_value;
		public String change_upper_value;
		public String change_lower_value;

		public String alert_object;// 告警对象: 产品|合约

		/**
		 * 任一预警开关打开即为开启
		 */
		public boolean isOpen(){
			// Only the value 1 counts as on; e.g. price_upper_switch 0 with change_lower_switch 1
			// returns true, and all zeros return false.
			if (price_upper_switch == 1 || price_lower_switch == 1 || change_upper_switch == 1 || change_lower_switch == 1) {
				return true;
			}

			return false;
		}

	}
}
