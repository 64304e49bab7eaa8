/*
 * Carries payment arguments under data.payargs: app id, nonce, package, partner id, timestamp,
 * signature and prepay id.
 */
package com.lanlenix.model.found.question;

import com.lanlenix.model.BaseEntity;

public class SubAnsWeiXinPayBean extends BaseEntity {
	public SubAnsWeiXinPayBeanData data;

	public class SubAnsWeiXinPayBeanData {
		public SubAnsWeiXinPayBeanPayargs payargs;
	}

	public class SubAnsWeiXinPayBeanPayargs {
		public String appid;
		public String noncestr;
		public String packagestr;
		public String partnerid;
		/**
		 * timestamp is an int, while all other payment arguments are strings.
		 */
		public int timestamp;
		public String signstr;
		public String prepayid;
	}
}
