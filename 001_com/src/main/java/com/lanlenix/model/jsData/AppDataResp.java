/*
 * Adds a data string to the code field inherited from BaseEntity.
 */
package com.lanlenix.model.jsData;

import com.lanlenix.model.BaseEntity;

public class AppDataResp extends BaseEntity{
	public String data;

	public AppDataResp(int code, String data) {
		super();
		this.code = code;
		this.data = data;
	}
	
}
