/*
 * Builds the login command sent over the web socket: cmd is fixed to "login", and data carries the
 * token with a hard-coded client type and version.
 */
package com.lanlenix.model.WebScoket;

public class WebScoket_send_token {
	public String cmd="login";
	public WebScoket_send_token_data data;
	public class WebScoket_send_token_data{
		public String token;
		public String client_type;
		public String client_version;
		public WebScoket_send_token_data(String token)
		{
			this.token=token;
			this.client_type="android";
			this.client_version=  "7.4.71";
			
		}

	}

}
