/*
 * Wraps an array of pricing records in data, which has package-private access.
 */
package com.lanlenix.model.mallCenter;

import com.lanlenix.model.BaseEntity;

/**
 * 卖盘最近成交实体
 */

public class Shopping_details_chengjiao_bean extends BaseEntity {
	
	ShoppingDetails_bean.ShoppingDetails_bean_data_pricings[] data;
	
	
}
