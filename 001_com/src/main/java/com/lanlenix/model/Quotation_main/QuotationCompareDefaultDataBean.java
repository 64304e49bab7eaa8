/*
 * Response whose data holds one string list for each of the keys al, cu, zn, ni and pb.
 */
package com.lanlenix.model.Quotation_main;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class QuotationCompareDefaultDataBean extends BaseEntity {
	public QuotationCompareDefaultDataBeanData data;

	public class QuotationCompareDefaultDataBeanData{

		public List<String> al;
		public List<String> cu;
		public List<String> zn;
		public List<String> ni;
		public List<String> pb;

	}
}
