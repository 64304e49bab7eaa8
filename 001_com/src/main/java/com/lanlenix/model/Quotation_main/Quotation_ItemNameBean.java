/*
 * Response whose data carries a single ProductName string.
 */
package com.lanlenix.model.Quotation_main;

import com.lanlenix.model.BaseEntity;

public class Quotation_ItemNameBean extends BaseEntity {

	public Quotation_ItemNameBeanData data;

	public class Quotation_ItemNameBeanData {

		public String ProductName;

	}
}
