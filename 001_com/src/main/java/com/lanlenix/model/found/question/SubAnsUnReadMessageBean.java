/*
 * Carries a bare int as data, which is 0 until assigned.
 */
package com.lanlenix.model.found.question;

import com.lanlenix.model.BaseEntity;

public class SubAnsUnReadMessageBean extends BaseEntity{
	public int data;
}
