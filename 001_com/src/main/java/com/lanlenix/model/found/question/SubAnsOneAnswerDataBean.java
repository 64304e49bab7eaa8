/*
 * Wraps a single SubansAnswerBean as its data field.
 */
package com.lanlenix.model.found.question;

import com.lanlenix.model.BaseEntity;

public class SubAnsOneAnswerDataBean extends BaseEntity{
	public SubansAnswerBean data;
}
