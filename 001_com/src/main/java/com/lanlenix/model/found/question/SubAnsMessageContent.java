/*
 * Describes one message: id, reason, sub type, text and time, plus the user, answer and question
 * it refers to.
 */
package com.lanlenix.model.found.question;

public class SubAnsMessageContent {
	public long msg_id;
	public String reason;
	public int sub_type;// 消息的子类型
	public SubAnsMessageBeanUser user;
	public String text;
	public long time;
	public SubAnsMessageBeanAnswer answer;
	public SubAnsMessageBeanQuestion question;

	/**
	 * Defaults to 0 and is the only field here with an initializer. Nothing in this class changes
	 * it.
	 */
	public int isread = 0;

	public class SubAnsMessageBeanUser {
		public int id;
		public String name;
		public boolean is_anonymous;
	}

	public class SubAnsMessageBeanAnswer {
		public int question_id;
		public int id;
	}

	public class SubAnsMessageBeanQuestion {
		public int id;
		public String title;
		public int question_type;

	}
}
