/*
 * Holds one expert application record: user, asking fee, company, business, years of work, contact
 * details, certificate image, review status, reviewer, review time and rejection reason.
 */
package com.lanlenix.model.found.question;

import com.lanlenix.model.BaseEntity;

public class SubAnsZhuanjiaMsgBean extends BaseEntity {
	public SubAnsZhuanjiaMsgBeanData data;

	public class SubAnsZhuanjiaMsgBeanData {
		public int id;
		public int user_id;// 问答用户id
		public double question_money;// 指定提问费用
		public String company_name;// 公司
		public String responsible_for_business;// 负责业务
		public int years_of_work;// 从业年限
		public String address;// 地址
		public String cellphone;// 手机
		public String certification_url;// 工作证缩略图
		/**
		 * status is a plain int, and this class gives no meaning to its values.
		 */
		public int status;// 审核状态
		public String reviewer;// 审核人姓名或机构名称
		public String review_time;// 审核时间
		public String objection;// 审核驳回原因
		public String create_time;
	}
}
