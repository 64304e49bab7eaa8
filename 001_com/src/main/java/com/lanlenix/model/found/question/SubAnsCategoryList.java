/*
 * Same shape as the choose bean: an array of categories under data.infos.
 */
package com.lanlenix.model.found.question;

import com.lanlenix.model.BaseEntity;

public class SubAnsCategoryList extends BaseEntity {
	public SubAnsCategoryListData data;

	public class SubAnsCategoryListData {
		public SubAnsHomePage_category[] infos;
	}
}
