package com.lanlenix.model.found.question;

/**
 * The data of SubAnsOtherUserProfileBean; unlike SubAnsUserBean it has no balance.
 */
public class SubAnsHomePage_expert {
	public int id;// 用户ID
	public String name;// 姓名
	public String description;// 职位及公司
	public String avatar;// 头像地址
	public boolean allow_ask;// 是否允许被指定提问
	public double question_money;// 提问金额
	public boolean is_recommend;// 是否为智能推荐
}
