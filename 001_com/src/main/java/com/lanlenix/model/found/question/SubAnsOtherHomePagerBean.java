/*
 * Wraps a SubAnsUserBean, the same payload as SubAnsMyUserBase.
 */
package com.lanlenix.model.found.question;

import com.lanlenix.model.BaseEntity;

public class SubAnsOtherHomePagerBean extends BaseEntity{
	public SubAnsUserBean data;
}
