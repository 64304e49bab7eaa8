/*
 * Wraps one expert summary of type SubAnsHomePage_expert as data.
 */
package com.lanlenix.model.found.question;

import com.lanlenix.model.BaseEntity;

public class SubAnsOtherUserProfileBean extends BaseEntity {
	public SubAnsHomePage_expert data;
}
