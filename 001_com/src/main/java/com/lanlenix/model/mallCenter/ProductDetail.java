/*
 * Response wrapper with its own Code, Message and Data fields, where each ProductDetailMode
 * combines premium and spot details built from Quotation_main_tiaomu types.
 */
package com.lanlenix.model.mallCenter;

import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.Quotation_main.Quotation_main_tiaomu;

import java.util.List;

public class ProductDetail extends BaseEntity {
	public class ProductDetailMode {
		public long ProductID; // 产品ID
		public List<Quotation_main_tiaomu.PremiumDetail> PremiumDetail;
		public Quotation_main_tiaomu.SpotDetail SpotDetail;
		public Object FutureDetail;
		public int ItemID;
		public int ShowOrder;
	}

	public int Code;
	public String Message;
	public List<ProductDetailMode> Data;
}
