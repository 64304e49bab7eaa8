/*
 * Wraps a status code that isRegister reads as registered only at 1.
 */
package com.lanlenix.model.found;

import com.lanlenix.model.BaseEntity;

public class FinanceRegisterInfo extends BaseEntity {
	public DataBean data;

	public static class DataBean {
		public int status;

		public boolean isRegister() {
			return status == 1;
		}
	}
}
