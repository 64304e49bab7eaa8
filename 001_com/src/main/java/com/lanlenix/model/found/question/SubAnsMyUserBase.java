/*
 * Wraps one SubAnsUserBean as data, which is null until assigned.
 */
package com.lanlenix.model.found.question;

import com.lanlenix.model.BaseEntity;

public class SubAnsMyUserBase extends BaseEntity {
	public SubAnsUserBean data;
}
