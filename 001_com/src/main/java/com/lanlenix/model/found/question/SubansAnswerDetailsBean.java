/*
 * Wraps one SubansAnswerBean, the same payload as SubAnsOneAnswerDataBean.
 */
package com.lanlenix.model.found.question;

import com.lanlenix.model.BaseEntity;

public class SubansAnswerDetailsBean extends BaseEntity{
	public SubansAnswerBean data;
}
