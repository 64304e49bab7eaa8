package com.lanlenix.group.ui.adapter

/**
 * Send state of a chat message; the ordinal is what the chat_content table stores in send_status.
 */
enum class MsgSendType {
    SEND_LOADING, SUCCESS, FAIL, RE_BACK
}
