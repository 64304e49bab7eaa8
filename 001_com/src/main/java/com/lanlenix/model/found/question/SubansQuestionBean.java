package com.lanlenix.model.found.question;

public class SubansQuestionBean {

	public int id;
	public String title;// 标题
	/**
	 * The codes are not contiguous: 2 to 8 are not listed.
	 */
	public int status;// 问题状态 0=已发布（可抢答，未被采纳），1=已采纳，
	//9=已折叠，10=不合格问题，11=隐私问题，12=他已回答
	public double accum_money;// 累计金额，答主当前累计获得金额
	public double prize_money;// 悬赏金额
	public boolean has_answered;// 是否已回答
	public int view_count;// 查看人数
	public String reason;//问题理由，其他人回答了该问题则会有有数据
	public boolean has_refund;// 是否已退款退款
	public String deadline;// 有奖问题到期日
	public String create_time;// 创建时间
	public int answer_count;// 回答整数
	/**
	 * When true, the question cannot be refunded.
	 */
	public boolean has_accepted;// 是否有已采纳过，如果为真，不可退款
	public boolean has_best;
	/**
	 * Amounts are in yuan to the fen, e.g. 12.34, held as a double.
	 */
	public double avg_money;// 回答者平均收入，单位元，精度到分
	public double best_money;// 最佳回答收入，单位元，精度到分
	public String cannot_answer_reason;// 无法回答原因
	public boolean is_public;// 问题是否公共
	public boolean is_invited;// 是否别人邀请
	public boolean is_fav;// 问题是否已被收藏，是问true
	public boolean is_anonymous;// 是否匿名
	public SubAnsHomePage_category category;// 所属分类
	public SubAnsUserBean user;//用户信息
	public SubAnsUserBean invitee;//被邀者信息
	public String[] image_list;// 图片列表
	public int question_type; //问题类别 1=普通问题，2=查看收费问题，3=有奖问题，4=指定问题
	public String[] thumb_image_list;// 缩略图列表
}
