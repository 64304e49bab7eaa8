package com.lanlenix.group.model

/**
 * Conversation from the server. messages and group_info start non-null, so reads need no null
 * check.
 */
class Conversation {
    var id             : Int = 0;		// 自增加id
    var user_id        : Int = 0;		// 用户id
    var conversation_id: String="";	// 会话id
    var group_id       : Int = 0;		// 群组id
    var group_at_type  : Int = 0	;	// 与当前登陆者相关 0代表默认值 1代表有@我消息  2代表@所有人
    var conversation_type: Int= 0;	// 会话类型 1代表单人 2代表多人
    var owner_user_id  : Int = 0   ;	// 所有者id
    var min_seq        : Int = 0;		// 最小seq
    var max_seq        : Int = 0;		// 最大seq
    var recv_msg_opt   : Int = 0;	// 消息阻断状态
    var is_pinned      : Boolean=false; // 是否置顶
    var create_time    : String="";	// 添加会话的时间戳
    var messages           =  ArrayList<Message>()
    var group_info=GroupInfo()
}
