package com.lanlenix.model.found.question;

public class SubAnsUserBean {
	public int id;// 用户ID
	public String name;// 名字
	public String real_name;// 真实姓名
	public String good_at;// 擅长
	public String avatar; // 头像    	
	public String description;// 描述
	public boolean allow_ask;// 是否允许被指定提问
	public double question_money;// 指定提问收费
	public double balance;// 账户余额
	public boolean is_anonymous;// 是否匿名
	public int answer_count;// 回答数量
	public int question_count;// 提问数量
	public boolean is_expert;// 是否为专家；为真表示可以被指定提问
	/**
	 * An unset value reads 0, which this table calls submitted, not -1.
	 */
	public int expert_review_status;// 专家审核状态-1=未申请，0=提交待审核，1=审核通过，2=审核拒绝
}
