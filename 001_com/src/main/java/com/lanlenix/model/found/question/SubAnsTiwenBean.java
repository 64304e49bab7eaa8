/*
 * Wraps only a question id under data.id, which defaults to 0.
 */
package com.lanlenix.model.found.question;

import com.lanlenix.model.BaseEntity;

public class SubAnsTiwenBean extends BaseEntity{
	public SubAnsTiwenBeanData data;

	public class SubAnsTiwenBeanData {
		public int id;// 问题ID
	}
}
