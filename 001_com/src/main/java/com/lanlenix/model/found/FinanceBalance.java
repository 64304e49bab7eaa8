/*
 * Holds two double amounts in data: total assets and total income.
 */
package com.lanlenix.model.found;

import com.lanlenix.model.BaseEntity;

public class FinanceBalance extends BaseEntity {
	public DataBean data;

	public static class DataBean {
		public double total_assets;
		public double total_income;
	}
}
