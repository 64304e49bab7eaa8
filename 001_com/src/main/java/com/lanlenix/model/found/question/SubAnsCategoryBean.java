/*
 * Holds one page of list items from SubAnsHomepageListbean, together with their category and
 * paging fields.
 */
package com.lanlenix.model.found.question;

import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.found.question.homepager.SubAnsHomepageListbean;

public class SubAnsCategoryBean extends BaseEntity {
	public SubAnsHomepageListbean_data data;

	/**
	 * Non-static inner class, so it needs an enclosing instance.
	 */
	public class SubAnsHomepageListbean_data {
		public SubAnsHomepageListbean.SubAnsHomepageListbean_info[] infos;
		public String offset;
		public boolean has_more;
		public SubAnsHomePage_category category;
	}

}
