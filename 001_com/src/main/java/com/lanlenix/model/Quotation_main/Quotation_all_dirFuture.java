/*
 * Serializable quote row with instrument and item names, trading day, float prices, volume, open
 * interest, change value and rate, and a ShowOrder integer.
 */
package com.lanlenix.model.Quotation_main;

import java.io.Serializable;

public class Quotation_all_dirFuture implements Serializable{
	
	public String InstrumentID;
	public String InstrumentName;
	public String InstrumentType;
	public String ItemName;
	public String TradingDay;
	public float LatestPrice;
	public float BestAskPrice;
	public float BestBidPrice;
	public float Volume;
	public float OpenInterest;
	public float VchangeValue;
	public float VchangeRate;
	public int ShowOrder;
	
}
