/*
 * Wraps a single string under data.key, null until assigned.
 */
package com.lanlenix.model.found.question;

import com.lanlenix.model.BaseEntity;

public class SubAnsPhotoBase extends BaseEntity{
	public SubAnsPhotoBaseData data;

	public class SubAnsPhotoBaseData {
		public String key;
	}
}
