/*
 * Pairs one answer with its question under a single data field.
 */
package com.lanlenix.model.found.question;

import com.lanlenix.model.BaseEntity;

public class SubansQuestionAnswerBean extends BaseEntity {

	public SubansQuestionAnswerBeanData data;

	public class SubansQuestionAnswerBeanData {
		public SubansAnswerBean answer;// 回答信息
		public SubansQuestionBean question;// 问题信息
	}
}
