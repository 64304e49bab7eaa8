/*
 * Response wrapper with Code, Message and Data. Each UpDownPrice holds a premium id, an update
 * date and PriceDetail rows of high, low, average and change values, and each row carries its own
 * RenewTime text.
 */
package com.lanlenix.model.mallCenter;

import java.util.List;

public class UpDownPriceList {
	public int Code;
	public String Message;
	public List<UpDownPrice> Data;

	public class UpDownPrice {
		public long PremiumID; // 贴水ID
		public String RenewDate; // 数据更新时间
		public List<PriceDetail> PriceDetail; // 贴水数据块
		
        public class PriceDetail {
            public float Highs;
            public float Low;
            public float Average;
            public float Vchange;
            public float VchangeRate;
            public String RenewTime;
        }
	}

}
