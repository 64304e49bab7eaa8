/*
 * Server message id plus seq; GroupSendMsgResult carries one as data.
 */
package com.lanlenix.group.model

class SendMsgInfo {
    var server_msg_id = ""
    var seq = 0L
}
