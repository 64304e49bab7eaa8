/*
 * Wraps an array of categories under data.infos. The array is null until assigned.
 */
package com.lanlenix.model.found.question;

import com.lanlenix.model.BaseEntity;

public class SubAnsCategoryChooseBean extends BaseEntity {
	public SubAnsCategoryChooseBeanData data;

	public class SubAnsCategoryChooseBeanData {
		public SubAnsHomePage_category[] infos;
	}
}
