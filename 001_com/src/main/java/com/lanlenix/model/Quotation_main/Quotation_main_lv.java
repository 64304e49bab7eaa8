/*
 * Quote row keeping numeric high, average, low and change values alongside separate string copies
 * for display, plus ids, dates, unit and spec. The defaults give a one-day, in-session row
 * (dataType 1) with PriceState 0, isVip false, priceType -1, and empty spec and declaration
 * strings.
 */
package com.lanlenix.model.Quotation_main;

import com.lanlenix.model.BaseEntity;

public class Quotation_main_lv extends BaseEntity{
	
	public String ProductName;
	public float Highs;
	public float Average;
	public float Low;
	public String RenewTime;
	public float VchangeRate;
	public float VchangeValue;
	public String RenewDate;
	public String Unit;
	public String ProductID;
	public String PremiumID;
	public int itemId;
	//展示用价格
	public String HighsShow;
	public String AverageShow;
	public String LowShow;
	public String VchangeRateShow;
	public String VchangeValueShow;
	
	public boolean isOneDay=true;
	public String instrumentId;
	public String ProductSpec = "";
	public int PriceState = 0;   //0 为无 / 1 为停牌 /  2为暂未开盘  / 3为 其他
	public int dataType = 1;     //0 为盘后数据, 1为盘中数据
	public String PriceDeclaration = ""; // 价格说明
	public boolean isVip = false;
	/**
	 * -1 stays in place until a price type is assigned.
	 */
	public int priceType = -1;
}
