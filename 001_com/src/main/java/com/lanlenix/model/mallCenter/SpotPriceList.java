package com.lanlenix.model.mallCenter;

import java.util.List;

/**
 * Not a BaseEntity. Status is in Code, where 0 means success.
 */
public class SpotPriceList {
	public class SpotPrice {
		/**
		 * ProductID : 36 // 产品ID Highs : 60000 // 最高 Low : 59000 // 最低 Average : 59500
		 * //平均 Vchange : -100 //涨跌 VchangeRate : - 0.16813 //涨跌幅 RenewDate : "2016-11-29
		 * 14:07:06" //更新时间
		 */

		public long ProductID;
		public float Highs;
		public float Low;
		public float Average;
		public float Vchange;
		/**
		 * The sample appears to be in percent: -100 against an average of about 59500 gives
		 * roughly -0.168%. A float keeps only about 7 significant digits, so rates are rounded.
		 */
		public float VchangeRate;
		public String RenewDate;

		@Override
		public String toString() {
			return "SpotPrice{" + "ProductID=" + ProductID + ", Highs=" + Highs + ", Low=" + Low + ", Average="
					+ Average + ", Vchange=" + Vchange + ", VchangeRate=" + VchangeRate + ", RenewDate='" + RenewDate
					+ '\'' + '}';
		}
	}

	/**
	 * Code : 0 // 0 - 成功， 其他为失败 Message : "success" Data : [] // 产品价格块
	 */

	public int Code;
	public String Message;
	public List<SpotPrice> Data;

	@Override
	public String toString() {
		// Prints only the size of Data, and 0 when Data is null, so null and empty lists print the
		// same.
		return "SpotPriceList{" + "Code=" + Code + ", Message='" + Message + '\'' + ", Data=" + (Data == null ? 0 : Data.size()) + '}';
	}
}
