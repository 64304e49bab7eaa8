/*
 * Holds one item's id, title, date, image and content, with all but the id stored as strings.
 */
package com.lanlenix.model.found;

import com.lanlenix.model.BaseEntity;

public class MmsDetail extends BaseEntity {
	public MmsDetailData data;

	public static class MmsDetailData {
		public long   mms_id;
		public String mms_title;
		public String mms_date;
		public String mms_image;
		public String mms_content;
	}
}
