/*
 * Carries a single integer count inside its data object.
 */
package com.lanlenix.model.found;

import com.lanlenix.model.BaseEntity;

public class FinanceCount extends BaseEntity {
	public DataBean data;
	
	public static class DataBean {
		public int count;
	}
}
