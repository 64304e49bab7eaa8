/*
 * Abstract base for quote-detail containers that adds quote data and event listener slots, plus
 * tab-selection and chart hooks that do nothing until a subclass overrides them.
 */
package com.lanlenix.quotation.fragment;

import com.lanlenix.quote.listener.QuoteDataListener;
import com.lanlenix.quote.listener.QuoteEventListener;

public abstract class QuotationDetailsContronBaseFragment extends QuotationDetailsBaseFragment
{
	protected QuoteDataListener dataListener;
	/**
	 * 设置数据监听
	 * @param listener
	 */
	public void setDataListener(QuoteDataListener listener)
	{
		this.dataListener = listener;
	}

	protected QuoteEventListener eventListener;
	/**
	 * 设置事件监听
	 * @param listener
	 */
	public void setEventListener(QuoteEventListener listener)
	{
		this.eventListener = listener;
	}
	
	/**
	 * 设置选中项
	 */
	public void setSelectedTab(int index)
	{
		
	}

	/**
	 * 0 is the default chart type; the shown subclasses return 4 while a k-line child is current.
	 */
	public int getChartType()
	{
		return 0;
	}
	
	public void refreshKLine()
	{
		
	}
}
