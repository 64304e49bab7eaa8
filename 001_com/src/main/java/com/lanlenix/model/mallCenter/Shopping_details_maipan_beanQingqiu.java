/*
 * Wraps an array of pricing records and prints each one through its own toString.
 */
package com.lanlenix.model.mallCenter;

import com.lanlenix.model.BaseEntity;

/**
 * 发布求购实体类
 */

public class Shopping_details_maipan_beanQingqiu  extends BaseEntity{
	public ShoppingDetails_bean.ShoppingDetails_bean_data_pricings[]  data;

	@Override
	public String toString() {
		// A null array gives an empty string, while an empty array gives [].
		if(data==null)
		{
			return "";
		}
		return java.util.Arrays.toString(data);
	}
}
