/*
 * Holds limits and share rates for questions and answers. The limit fields carry defaults that
 * stay in force until replaced, while the rate fields have none.
 */
package com.lanlenix.model.found.question;

import com.lanlenix.model.BaseEntity;

public class SubAnsConfigBean extends BaseEntity {
	public SubAnsConfigBeanData data;

	/**
	 * Static nested class, so it can be created without an outer SubAnsConfigBean.
	 */
	public static class SubAnsConfigBeanData {

		public String create_time;// 更新时间
		public float normal_question_share;// 采纳管理平台分成
		/**
		 * Image count defaults to a range of 0 to 9, and audio duration to a range of 15 to 600.
		 * The unit of duration is not stated here.
		 */
		public int max_image_count = 9;// 最多传图数
		public int min_image_count = 0;// 最少传图数
		public int max_audio_duration = 600;// 最长语音时长
		public int min_audio_duration = 15;// 最短语音时长

		public int min_period = 0;// 咨询类问题期限最小值
		public int max_period = 30;// 咨询类问题期限最大值
		public float min_view_money = 1;// 查看金额最小值
		public float max_view_money = 100;// 查看金额最大值
		public float min_prize_money = 1;// 悬赏金额最小值
		public float max_prize_money = 500;// 悬赏金额最大值
		public float min_ask_money = 1;// 指定提问最小值
		public float max_ask_money = 500;// 指定提问最大值
		/**
		 * The share and fee rates below have no initializer and start at 0.
		 */
		public float withdraw_fee;// 提现手续费率%（从余额中扣除）
		public float view_answer_replyer_share;// 被查看回答者分成%
		public float view_answer_asker_share;// 被查看提问者分成%
		public float invite_question_share;
		public int max_ask_period;// 指定类问题期限最大值
		public int max_normal_period;
	}
}
