/*
 * Response listing products, each a numeric product_id with its product_name.
 */
package com.lanlenix.model.Quotation_main;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class ProductNameData extends BaseEntity {
	public List<DataBean> data;


	public static class DataBean {

		public long product_id;// 产品ID
		public String product_name;// 产品名

	}
}
