/*
 * A Serializable profile summary that can be built empty or copied field by field from a user
 * search result.
 */
package com.lanlenix.model.found.question;

import java.io.Serializable;

public class SubAnsInfoBean implements Serializable {

	public int id;
	public String name;
	public String description;
	public String avatar;
	public boolean allow_ask;
	public boolean is_recommend;

	public SubAnsInfoBean() {
	}

	/**
	 * Reads every field of mUser, so a null argument throws NullPointerException.
	 */
	public SubAnsInfoBean(QuesSearchUserList.DataBean.InfosBean mUser) {
		this.id = mUser.id;
		this.name = mUser.name;
		this.description = mUser.description;
		this.avatar = mUser.avatar;
		this.allow_ask = mUser.allow_ask;
		this.is_recommend = mUser.is_recommend;
	}
}
