/*
 * Wraps a list of reason strings under data.reasons, null until assigned.
 */
package com.lanlenix.model.found.question;

import com.lanlenix.model.BaseEntity;

import java.util.ArrayList;

public class SubAns_ContAnswerBean extends BaseEntity {
	public SubAns_ContAnswerBeanData data;

	public class SubAns_ContAnswerBeanData {
		public ArrayList<String> reasons;
	}
}
