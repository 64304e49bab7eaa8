/*
 * Models one group chat message as a list entry whose itemViewType picks the row layout. There are
 * two ways in. The secondary constructor builds an outgoing message from the current user's
 * profile, stamped with the current time in seconds and status SEND_LOADING. buildChatHistoryInfo
 * converts a server Message into an entry with status SUCCESS. It rewrites content for three
 * system message kinds: type 4 recall, type 2 removal and type 1 join. It then chooses a left,
 * right or other layout.
 */
package com.lanlenix.group.model

import android.text.TextUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lanlenix.group.ui.adapter.ChatHistoryType
import com.lanlenix.group.ui.adapter.MsgSendType
import com.lanlenix.model.UserInfoResult
import com.lanlenix.model.manager.BusinessUserInfoManager
import com.lanlenix.model.manager.UserInfoManager
import com.lanlenix.utils.JsonUtils
import java.io.Serializable
import java.util.UUID

class ChatHistoryInfo : MultiItemEntity, Serializable {
    // 消息id
    var messageId: Long = 0
    // 引用消息类型
    var refChatContentType: Int = 0
    /**
     * Lazy, so the profile is read only when the secondary constructor first touches it; the
     * no-arg path never reads it.
     */
    private val userInfo by lazy {(UserInfoManager.INS().get() as UserInfoResult).data.user}
    private val businessUserInfo by lazy { BusinessUserInfoManager.INS().get() }
    /**
     * A fresh UUID for locally built messages; buildChatHistoryInfo overwrites it with a server
     * id.
     */
    var serviceMessageId:String= UUID.randomUUID().toString()
    var groupId :Int = -1
    var userName :String= ""
    var userAvatar :String= ""
    var userCompany :String= ""
    var chatContent :String= ""
    var fileSize :String= ""
    var fileType :String= ""
    var fileUrl :String= ""
    var refChatContentId :String= ""
    var refChatContent :String= ""
    var refChatUserName :String= ""
    var atUserId :String= ""
    /**
     * Stored as the enum ordinal, not the enum itself.
     */
    var sendStatus = MsgSendType.SEND_LOADING.ordinal
    var isIgnore: Boolean = false
    var auth = -1

    /**
     * Stays -1 until buildChatHistoryInfo sets it, and getItemType returns it unchanged.
     */
    var itemViewType :Int= -1
    var userId = 0
    var contentType = 0
    var sendTime :Long=0
    var fileId :Int= 0
    var seq:Long=0
    var readState=0
    constructor()
    constructor(
         groupId: Int,
         chatContent: String,
         contentType: Int,
         refChatContentId: String = "",
         atUserId: String = "",
         fileId: Int=-1,
         fileUrl: String = "",
         fileSize: String = "",
         fileType: String = "",
         seq: Long = 0,
    ) {
        this.groupId = groupId
        userId= userInfo.user_id
        // Name fallback order: business real name, then profile real name, then nickname, then the
        // masked phone number.
        if (!TextUtils.isEmpty(businessUserInfo.real_name)){
            userName=businessUserInfo.real_name
        }else if (!TextUtils.isEmpty(userInfo.real_name)){
            userName=userInfo.real_name
        }else if (!TextUtils.isEmpty(userInfo.nickname)){
            userName=userInfo.nickname
        }else{
            // Masks the middle four digits of the first 11-digit run, e.g. 13812345678 becomes
            // 138****5678; a number with no such run is kept unchanged.
            userName= userInfo.cellphone.replace(Regex("(\\d{3})\\d{4}(\\d{4})"), "$1****$2")
        }
        userAvatar= userInfo.avatar
        userCompany=userInfo.company_name
        this.chatContent = chatContent
        this.contentType = contentType
        this.refChatContentId = refChatContentId
        // Seconds, not milliseconds, matching send_time copied by buildChatHistoryInfo.
        sendTime = System.currentTimeMillis()/1000
        this.atUserId = atUserId
        this.fileId = fileId
        this.fileUrl = fileUrl
        this.fileSize = fileSize
        this.fileType = fileType
        this.seq = seq
        // Messages the user composes count as read; other entries keep the default 0.
        readState = 1
    }

    override fun getItemType(): Int {
       return itemViewType
    }

    companion object {
        fun buildChatHistoryInfo(messages: Message, isRefMessage: Boolean = false): ChatHistoryInfo {
            val chatHistoryInfo = ChatHistoryInfo()
            chatHistoryInfo.groupId = messages.group_id
            chatHistoryInfo.sendStatus = MsgSendType.SUCCESS.ordinal
            // A non-numeric send_id gives user id 0.
            chatHistoryInfo.userId = messages.send_id.toIntOrNull() ?: 0
            // The client id is kept only for the current user's own messages, and toLong throws if
            // that id is not numeric.
            if (messages.client_msg_id != "" && chatHistoryInfo.userId == UserInfoManager.INS().userId) {
                chatHistoryInfo.messageId = messages.client_msg_id.toLong()
            }
            chatHistoryInfo.userName = messages.sender_nickname
            chatHistoryInfo.userAvatar = messages.sender_face_url
            chatHistoryInfo.contentType = messages.content_type
            // For a recall, the recalling user is treated as the sender. That user sees content
            // and the entry is marked isIgnore; everyone else sees new_content.
            if ((messages.system_msg_type == 4) && messages.system_msg_content != "") {
                val systemContent = JsonUtils.fromJson(messages.system_msg_content, SystemContent::class.java)
                if (systemContent.user_id == UserInfoManager.INS().userId) {
                    chatHistoryInfo.isIgnore = true
                }
                chatHistoryInfo.chatContent = if (systemContent.user_id == UserInfoManager.INS().userId) {
                    systemContent.content
                } else {
                    systemContent.new_content
                }
                chatHistoryInfo.contentType = systemContent.msg_type
                chatHistoryInfo.userId = systemContent.user_id
                chatHistoryInfo.userName = systemContent.user_name
                chatHistoryInfo.sendStatus = MsgSendType.RE_BACK.ordinal
            } else if ((messages.system_msg_type == 2) && messages.system_msg_content != "") {
                val systemContent  = JsonUtils.fromJson(messages.system_msg_content, SystemContent::class.java)
                // A removal notice shows text only to the removed user; for anyone else the
                // content is empty.
                chatHistoryInfo.chatContent = if(systemContent.user_id == UserInfoManager.INS().userId) {
                    "你已被管理员移除群聊，如有疑问 联系客服"
                }  else {
                    ""
                }
            } else if ((messages.system_msg_type == 1) && messages.system_msg_content != "") {
                val systemContent = JsonUtils.fromJson(messages.system_msg_content, SystemContent::class.java)
                var members = ""
                // Builds a list with a leading separator and then drops it, e.g. members A and the
                // current user give "、A、你", which becomes "A、你加入群聊". Order follows the map's
                // iteration, and an empty map gives empty content.
                for ((key, value) in systemContent.add_member_map) {
                    members += if (key != UserInfoManager.INS().userId) {
                        "、${(value as HashMap<*, *>)["nick_name"]}"
                    } else {
                        "、你"
                    }
                }
                chatHistoryInfo.chatContent = if (members != "") {
                    "${members.substring(1)}加入群聊"
                } else {
                    ""
                }
            } else {
                chatHistoryInfo.chatContent = messages.content
            }
            chatHistoryInfo.atUserId = messages.at_user_id_list
            // An entry built as a referenced message takes related_msg_id as its own id.
            chatHistoryInfo.serviceMessageId = if (!isRefMessage) {
                // 本条的消息id
                messages.server_msg_id
            } else {
                // 引用消息id
                messages.related_msg_id
            }
            chatHistoryInfo.userCompany = ""
            chatHistoryInfo.seq = messages.seq
            chatHistoryInfo.sendTime = messages.send_time
            chatHistoryInfo.fileType = messages.file_type
            chatHistoryInfo.fileSize = messages.file_size
            chatHistoryInfo.fileId = messages.file_id
            // For a referenced message the fresh object's empty default is kept, so it points to
            // no further reference.
            chatHistoryInfo.refChatContentId = if (!isRefMessage) {
                // 引用消息的id
                messages.related_msg_id
            } else {
                chatHistoryInfo.refChatContentId
            }
            chatHistoryInfo.fileUrl = messages.url
            // Runs after the type 4 branch may have replaced userId, so a recall by the current
            // user lands on the right side.
            chatHistoryInfo.itemViewType = when(messages.content_type) {
                1400 -> {
                    ChatHistoryType.OTHER_MSG.ordinal
                }
                else -> {
                    if(chatHistoryInfo.userId == UserInfoManager.INS().userId){
                        ChatHistoryType.RIGHT_MSG.ordinal
                    }else {
                        ChatHistoryType.LEFT_MSG.ordinal
                    }
                }
            }
            return chatHistoryInfo
        }
    }
}
