package com.lanlenix.model.found.question;

/**
 * Used by the category list, choose and question beans; counts read 0 when not set.
 */
public class SubAnsHomePage_category {
	public int id;//  分类ID
	public String name;// 分类名称
	public String description;// 描述
	public String icon;// 图标
	public String image;// banner图片
	public String big_image;// 大banner图片
	public int question_count;// 问题总数
	public int answer_count;// 回答总数

}
