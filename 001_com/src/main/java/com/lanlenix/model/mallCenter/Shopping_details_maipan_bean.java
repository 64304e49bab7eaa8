/*
 * Wraps a single pricing record and prints it through that record's own toString.
 */
package com.lanlenix.model.mallCenter;

import com.lanlenix.model.BaseEntity;

/**
 * 发布求购实体类
 */

public class Shopping_details_maipan_bean extends BaseEntity {

	public ShoppingDetails_bean.ShoppingDetails_bean_data_pricings data;

	@Override
	public String toString() {
		// A null payload prints as an empty string, not as null.
		if (data == null) {
			return "";
		}
		return data.toString();
	}
}
