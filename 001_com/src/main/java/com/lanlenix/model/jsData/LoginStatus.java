/*
 * Adds a token to BaseEntity's code; the token constructor also sets code to zero, while the int
 * constructor sets only code.
 */
package com.lanlenix.model.jsData;

import com.lanlenix.model.BaseEntity;

public class LoginStatus extends BaseEntity{
	public String token;

	public LoginStatus() {
	}

	public LoginStatus(int code) {
		super();
		this.code = code;
	}

	public LoginStatus(String token) {
		super();
		this.code = 0;
		this.token = token;
	}
	
	
}
