/*
 * Wraps a single SubansQuestionBean as its data field.
 */
package com.lanlenix.model.found.question;

import com.lanlenix.model.BaseEntity;

public class SubAnsQuestionDetailsBean extends BaseEntity {
	public SubansQuestionBean data;
}
