package com.lanlenix.model.jsData;

/**
 * Identifies a tab by one of the string keys listed on the field below.
 */
public class PageInfo {
	/**
	 * myfav  首页
	 * sell  供应
	 * buy   采购
	 * chat  消息
	 * my    我的
	 */
	public String page;
}
