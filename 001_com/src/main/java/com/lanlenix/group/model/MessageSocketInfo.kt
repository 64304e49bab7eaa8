/*
 * Mutable socket message payload whose group and file parts default to empty objects.
 */
package com.lanlenix.group.model

class MessageSocketInfo {
    var seq = 0L
    var type = 0
    var target = ""
    var msg = ""
    var from = ""
    var to = ""
    /**
     * A String here, unlike the Int group_id in Message.
     */
    var group_id = ""
    var group_info: GroupInfo = GroupInfo()
    var face_url = ""
    var nickname = ""
    var file: MessageFileInfo = MessageFileInfo()
    var related_msg_id = ""
    var device = ""
}
