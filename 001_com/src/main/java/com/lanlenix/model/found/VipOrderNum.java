/*
 * Carries a single order id string inside data.
 */
package com.lanlenix.model.found;

import com.lanlenix.model.BaseEntity;

public class VipOrderNum extends BaseEntity {

	public DataBean data;

	public static class DataBean {
		public String order_id;
	}
}
