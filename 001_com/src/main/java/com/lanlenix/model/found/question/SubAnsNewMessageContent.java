/*
 * Carries the same reason, user, answer and question parts as SubAnsMessageContent, but without
 * the id, sub type, text, time or read flag.
 */
package com.lanlenix.model.found.question;

public class SubAnsNewMessageContent {
	public String reason;
	public SubAnsMessageBeanUser user;
	public SubAnsMessageBeanAnswer answer;
	public SubAnsMessageBeanQuestion question;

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
