/*
 * Wraps group-chat endpoints under one prefix as Observables, covering unread state, membership,
 * group info, announcements, sending and revoking messages, conversation settings and syncing. A
 * request is sent either as key/value parameters via the put methods or as a JSON body built from
 * a HashMap and serialized with JsonUtils; clearUnreadMessages, sendMessage and syncMessages use
 * the JSON form. Each method hands the built request to BaseApi.request along with the bean class
 * used to parse the reply. sendMessage reads its default sender id, avatar and nickname from
 * UserInfoManager when the call is made.
 */
package app.api

import app.http.HttpClient
import app.network.ApiConfig
import com.lanlenix.group.model.GroupConversationResult
import com.lanlenix.group.model.GroupListResult
import com.lanlenix.group.model.GroupNoticeBean
import com.lanlenix.group.model.GroupResult
import com.lanlenix.group.model.GroupSendMsgResult
import com.lanlenix.group.model.MessageResult
import com.lanlenix.model.BaseEntity
import com.lanlenix.model.manager.UserInfoManager
import com.lanlenix.utils.JsonUtils
import collection.DeviceInfo
import rx.Observable
object GroupApi {

    /**
     * Single prefix shared by every call in this object.
     */
    private val baseUrl = ApiConfig.baseUrl + "/smmimcenter"


    fun clearUnreadMessages(groupId: Int): Observable<BaseEntity> {
        val data = HashMap<String, Any>()
        data["group_id"] = groupId
        // Body is the JSON object {"group_id": groupId}, not a form parameter as in quitGroup.
        return BaseApi.request(HttpClient.post("$baseUrl/user/conversation/clearUnread")
                .jsonBody(JsonUtils.toJson(data)), BaseEntity::class.java)
    }

    /**
     * 退出群聊
     */
    fun quitGroup(groupId: Int): Observable<BaseEntity> {
        return BaseApi.request(HttpClient.post("$baseUrl/user/group/quit")
                .putInt("group_id", groupId), BaseEntity::class.java)
    }

    /**
     * 获取群信息
     */
    fun getGroupInfo(groupId: Int): Observable<GroupResult> {
        // need_all_member is always sent as true here and in getGroupList.
        return BaseApi.request(HttpClient.get("$baseUrl/user/group/info")
                .putBoolean("need_all_member", true)
                .putInt("group_id", groupId), GroupResult::class.java)
    }

    fun getGroupList(groupIds: String): Observable<GroupListResult> {
        // groupIds is sent unchanged as group_id; the caller builds the string, unlike
        // getAnnouncementTopbar, which joins its own array.
        return BaseApi.request(HttpClient.get("$baseUrl/user/group/list")
                .putBoolean("need_all_member", true)
                .putString("group_id", groupIds), GroupListResult::class.java)
    }

    /**
     * 获取群公告
     */
    fun getAnnouncementTopbar(groupId: IntArray): Observable<GroupNoticeBean> {
        // Joins the ids with commas, e.g. intArrayOf(3, 7) goes out as group_id_list=3,7; an empty
        // array sends an empty string.
        return BaseApi.request(HttpClient.get("$baseUrl/user/group/announcement/topbar")
                .putString("group_id_list", groupId.joinToString(",")), GroupNoticeBean::class.java)
    }


    fun revokeMessage(messageId: String): Observable<BaseEntity> {
        // The message is identified by its server-side id string, sent as server_message_id.
        return BaseApi.request(HttpClient.post("$baseUrl/user/message/revoke")
                .putString("server_message_id", messageId), BaseEntity::class.java)
    }

    /**
     * 发送普通消息
     */
    fun sendMessage(content: String,
               contentType: Int,
               clientSeq: String = "",
               atUserId: String = "",
               groupId: Int,
               relatedMsgId: String = "",
               sendId: String = UserInfoManager.INS().userId.toString(),
               sendFaceUrl: String = UserInfoManager.INS().get().data.user.avatar.toString(),
               senderNickName: String = UserInfoManager.INS().get().data.user.nickname.toString(),
               fileId: Int = -1
    ): Observable<GroupSendMsgResult> {
        // Builds the JSON body for a send; app_id and sessionType are fixed values on every
        // message, and keys go out exactly as written, so contentType and sessionType are
        // camelCase while the others are snake_case.
        val data = HashMap<String, Any>()
        data["app_id"] = 101
        data["content"] = content
        data["contentType"] = contentType
        data["client_seq"] = clientSeq
        // atUserId is passed through as one string under a list-named key; any joining is up to
        // the caller.
        data["at_user_id_list"] = atUserId
        data["group_id"] = groupId
        data["send_id"] = sendId
        data["related_msg_id"] = relatedMsgId
        data["sender_face_url"] = sendFaceUrl
        data["sender_nickname"] = senderNickName
        data["sessionType"] = 3
        // The default -1 leaves file_id out of the body; any value of 0 or more is included, e.g.
        // fileId = 0 sends "file_id": 0.
        if (fileId > -1) {
            data["file_id"] = fileId
        }
        // Each send also carries the device id from DeviceInfo.
        data["device"] = DeviceInfo.getDeviceId()
        return BaseApi.request(HttpClient.post("$baseUrl/user/message/send")
                .jsonBody(JsonUtils.toJson(data)), GroupSendMsgResult::class.java)
    }

    /**
     * 修改群聊免打扰设置
     */
    fun changeConversationOptions(groupId: Int, recvOptions: Int): Observable<BaseEntity> {
        // recv_options is passed through without any range check.
        return BaseApi.request(HttpClient.post("$baseUrl/user/conversation/options/change")
                .putInt("recv_options", recvOptions)
                .putInt("group_id", groupId), BaseEntity::class.java)
    }

    /**
     * 设置公告已读
     */
    fun readAnnouncement(groupId: Int): Observable<GroupNoticeBean> {
        return BaseApi.request(HttpClient.post("$baseUrl/user/group/announcement/read")
                .putInt("group_id", groupId), GroupNoticeBean::class.java)
    }

    /**
     * 置顶群聊
     */
    fun pinConversation(groupId: Int, flag: Int): Observable<BaseEntity> {
        return BaseApi.request(HttpClient.post("$baseUrl/user/conversation/pin")
                .putInt("flag", flag)
                .putInt("group_id", groupId), BaseEntity::class.java)
    }


    /**
     * @param seq 从哪条消息开始加载数据
     */
    fun syncMessages(groupId: Int, seq: Long): Observable<MessageResult> {
        // Body is group_id, the starting seq and a page_size fixed at 100, so each call asks for
        // at most that many messages from seq onward.
        val data = HashMap<String, Any>()
        data["group_id"] = groupId
        data["seq"] = seq
        data["page_size"] = 100
        return BaseApi.request(HttpClient.post("$baseUrl/user/message/sync/full")
                .jsonBody(JsonUtils.toJson(data)), MessageResult::class.java)
    }

    /**
     * 同步群列表
     */
    fun syncConversations(): Observable<GroupConversationResult> {
        // Posts with no parameters or body.
        return BaseApi.request(HttpClient.post("$baseUrl/user/conversation/sync"), GroupConversationResult::class.java)
    }
}
