/*
 * Holds a parsed message-list response: a data object with the last message time and a list of
 * message entries, each carrying ids, status and type codes, content, title, display time and jump
 * fields.
 */
package com.lanlenix.model.msg;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class SubansMessagesBean extends BaseEntity {
	public SubansMessageBeanData data;

	public class SubansMessageBeanData {
		public String last_msg_time;

		public List<SubansMessageBeanList> message_list;

		public SubansMessageBeanData() {
		}
	}

	public class SubansMessageBeanList {
		public String jump_param;

		public String jump_type;

		public String msg_content;

		public long msg_id;

		public int msg_status;

		public long msg_time;

		public String msg_timeview;

		public int msg_type;

		public int sub_type;

		public String title;

		public SubansMessageBeanList() {
		}
	}
}
