/*
 * Builds the news socket subscribe request. The constructor fills in topic 941, client type
 * android, and whatever token SpUtils.token holds at that moment.
 */
package com.lanlenix.model.WebScoket;




import com.lanlenix.utils.SpUtils;
public class WssNewsLogin {
	public String method = "subscribe";
	public DataBean data;

	public WssNewsLogin() {
		data = new DataBean();
		data.topic = "941";
		data.client_type = "android";
		// The token is read once here, so a later token change needs a new instance.
		data.token = SpUtils.token;
	}

	public static class DataBean {
		public String token;
		public String topic;
		public String client_type;
	}



}
