/*
 * Carries a key, a value, and an op naming the action.
 */
package com.lanlenix.model.jsData;

public class AppData {
	public String key;
	public String value;
	public String op;// del:删除 , set保存
}
