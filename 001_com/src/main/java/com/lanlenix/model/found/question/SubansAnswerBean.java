package com.lanlenix.model.found.question;

public class SubansAnswerBean {

	public int id;//回答 ID
	public int question_id = 0;//问题 ID
	public String content;//回答内容，包含<br />标签
	public int content_length;//回答内容长度
	public String reason;//不满意理由，有数据表示回答已被采纳
	public String create_time;//回答时间
	public int view_count; //我的回答被查看次数
	public double accum_money;//累计被查看赚得金额
	public int status; //状态
	public double prize_money; //获得的悬赏金额，只有有奖问题有
	/**
	 * up and up_count are separate fields; one being set says nothing about the other.
	 */
	public int up;//回答被顶赞数
	public int up_count;//回答被顶赞数
	public boolean is_up;//已顶
	public boolean has_viewed;//已经查看
	public String[] image_list;//回答图片地址列表
	public double view_money;//我的回答被查看获得赏金
	public String preview_content;//回答内容预览，最长100字
	public int preview_content_length;//回答内容预览长度
	public int image_length;//图片数量
	public String [] thumb_image_list;//回答缩略图列表
	public int down_count;//踩的次数
	public String preview_audio;//预览音频下载
	/**
	 * Durations are in milliseconds, e.g. 15000 is 15 seconds.
	 */
	public int preview_audio_duration;//预览音频时长，单位：毫秒
	public String audio;//音频下载
	public int audio_duration;//音频时长，单位：毫秒
	public boolean is_best;

	public SubAnsUserBean user;

}
