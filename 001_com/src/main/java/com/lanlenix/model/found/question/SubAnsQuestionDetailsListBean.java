/*
 * Holds one page of answers as a SubansAnswerBean array, with offset and has_more for paging.
 */
package com.lanlenix.model.found.question;

import com.lanlenix.model.BaseEntity;

public class SubAnsQuestionDetailsListBean extends BaseEntity {

	public SubAnsQuestionDetailsListBeanData data;

	public class SubAnsQuestionDetailsListBeanData {
		public String offset;
		public boolean has_more;
		public SubansAnswerBean[] infos;
	}
}
