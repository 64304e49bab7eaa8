/*
 * Carries a single favourite flag under data.is_fav, which is false by default.
 */
package com.lanlenix.model.found.question;

import com.lanlenix.model.BaseEntity;

public class SubAns_ShouchangBean extends BaseEntity {
	public SubAns_ShouchangBeanData data;

	public class SubAns_ShouchangBeanData {
		public boolean is_fav;
	}
}
