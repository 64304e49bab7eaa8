/*
 * Plain mutable message record holding server and client ids, seq, sender and routing fields,
 * content and optional file fields; MessageResult carries a list of these.
 */
package com.lanlenix.group.model

class Message {
    var client_msg_id = ""
    var server_msg_id = ""
    var create_time = ""
    var send_time = 0L
    var seq = 0L
    var session_type = 0
    var send_id = ""
    var recv_id = ""
    var device = ""
    var system_msg_type = 0
    var system_msg_content = ""
    var content_type = 0
    var sender_platform_id = 0
    var sender_nickname = ""
    var sender_face_url = ""
    var group_id = 0
    var content = ""
    var is_read = false
    var status = 0
    /**
     * Defaults to an empty GroupInfo rather than null.
     */
    var group_info: GroupInfo = GroupInfo()
    var attached_info = ""
    var notifiaction = false
    var file_id = 0
    var file_type = ""
    var url = ""
    var file_size = ""
    var at_user_id_list = ""
    var ref_chat_content_id = ""
    var related_msg_id = ""
}
