/*
 * Search response with a message and a data list of ValueBean entries describing products, prices
 * and favorite state.
 */
package com.lanlenix.model.Quotation_main;

import android.text.SpannableStringBuilder;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class NewSearchBean extends BaseEntity{

	public List<ValueBean> data;
	public String message;

	public static class ValueBean {

		public String product_code;
		public String product_material;//材质
		public String product_origin;//产地
		public String spot_type;//现货类型
		public String spec;
		public String remark;
		public String price_type;//钢材价格类型
		public double LastPrice;
		public double PreSettlementPrice;
		public double change;
		public String tax_desc;

		public String area;//钢材地域
		public String port;
		public String brand;//钢材 品牌


		public String id;
		public String name;
		public int is_steel;
		public SpannableStringBuilder showName;
		public String sign;// ""  合约   "premium" 价格指数 "basis" 地区升贴水

		public int is_favor; // 0 没收藏,1 收藏
		public String premium_id;

		public String type;

		/**
		 * Only is_favor equal to 1 counts as a favorite, so the default 0 or any other value
		 * returns false.
		 */
		public boolean isFavorite(){
			return is_favor == 1;
		}
	}

}
