/*
 * Wraps an array of pricing records in a public data field that is null until set.
 */
package com.lanlenix.model.mallCenter;

import com.lanlenix.model.BaseEntity;

/**
 * 承销研产品详情-获取概念点击列表
 */
public class Shopping_details_lv_bottom_bean extends BaseEntity {

	public ShoppingDetails_bean.ShoppingDetails_bean_data_pricings[] data;

}
