/*
 * Instrument quote response: data lists Quotation_instrument_data rows with prices, volumes and
 * display flags, each able to link a QD_two_arbitrageInfo whose arbi_item holds further float
 * figures. The exchange-rate and LME row classes are not referenced by any field here. Every
 * nested class is inner, so instances need an enclosing Quotation_instrument.
 */
package com.lanlenix.model.Quotation_main;

import com.lanlenix.model.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class Quotation_instrument extends BaseEntity{
	
	public ArrayList<Quotation_instrument_data> data;
	
	
	
	
	public class Quotation_instrument_data implements Serializable{
		/**
		 * Starts as an empty string, unlike the other String fields, which start null.
		 */
		public String Productid="";
		public String InstrumentID;
		public String TradingDay;  //更新日期
		public double OpenPrice;  //开盘价
		public double PreClosePrice;  //昨收盘价
		public double LastPrice;  //最新价
		public double BestBidPrice;  //买一价
		public double BestAskPrice;  //卖一价
		public double OpenInterest;  //持仓量
		public double PreOpenInterest;  //昨持仓量
		public double Volume;  //总成交量
		public double PreSettlementPrice;  //上次结算价
		public double Average;  //均价
		public String Typename;
		public String Itemid;
		/**
		 * isOpention and IsMainInstrumentID default to false, show_flag to true and delay to 0
		 * until set.
		 */
		public boolean isOpention=false;
		public boolean show_flag = true;
		public boolean IsMainInstrumentID = false;
		public int delay = 0;
		public int data_precision; // 精度

		/**
		 * Null unless set; its arbi_item nests the further float figures.
		 */
		public QD_two_arbitrageInfo arbitrage_info;   //期货套利情况
	}
	
	public class QD_two_arbitrageInfo implements Serializable{
		public String instr;
		public String lme_instr;
		public float premium;   //第一个数值
		public float index;
		public QD_two_arbitrageInfoItem arbi_item;
		
	}
	
	
	
	
	public class QD_two_arbitrageInfoItem implements Serializable{
		public float fax;      //第二个数值
		public float rufax;      //第三个数值
		public float import_tax;
		public float import_premium;
		
	}
	
/**
 * Rate row of cash and spot buy and sell prices plus a middle price per Currency; unlike the rows
 * above, it is not Serializable.
 */
public class Quotation_instrument_Exchange{
		
		public String Date;  //日期
		public double XcBuyPrice;  //现钞买入价
		public double XcSellPrice;  //现钞卖出价
		public double XhBuyPrice;  //现汇买入价
		public double XhSellPrice;  //现汇卖出价
		public double MidPrice;  //中间价
		public String Currency;  //币种
		
	}
	/**
	 * Daily open, high, low and close for one instrument; also not Serializable.
	 */
	public class Quotation_instrument_LME{
		
		public String instrument_id;  //合约号
		public String trading_day;  //日期
		
		public double open_price;  //开盘的价格
		public double highest_price;  //最高的价格
		public double lowest_price;  //最低的价格
		public double close_price;  //收盘的价格
	}

}
