/*
 * Holds a list of messages plus the time of the last one. Each message has a title, content, jump
 * target, time, status, type and sub type.
 */
package com.lanlenix.model.found.question;

import com.lanlenix.model.BaseEntity;

import java.util.List;

public class SubansMessagesBean extends BaseEntity {
	public SubansMessageBeanData data;

	public class SubansMessageBeanData {

		public String last_msg_time;
		public List<SubansMessageBeanList> message_list;
	}

	public class SubansMessageBeanList {
		public long msg_id;
		public String title;
		public String msg_content;

		public String jump_type;//跳转子类型：share_url=分享链接
		public String jump_param;
		public long msg_time;
		public String msg_timeview;
		/**
		 * When unset, msg_status and msg_type both default to 0, which the comments map to unread
		 * and system message.
		 */
		public int msg_status;// 消息状态，0=未读，1=已读
		public int msg_type;// 消息类型：0=系统消息，1=问答消息

		public int sub_type;// 消息的子类型,
//		'1'=>'我的回答被查看'，
//		'2'=>'我的回答更新查看金额'
//		'3'=>'我的回答获得顶赞'
//		'4'=>'我的问题被回答'
//		'5'=>'我的问题被指定'
//		'6'=>'我的回答被采纳'
//		'7'=>'我的回答被拒绝'
//		'8'=>'问题需要补充'
//		'9'=>'问题即将过期'
//		'10'=>'公共问题被抢答'

	}

}
