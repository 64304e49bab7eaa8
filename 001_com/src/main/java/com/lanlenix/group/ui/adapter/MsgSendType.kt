package com.lanlenix.group.ui.adapter

/**
 * Send state of a chat message; the ordinal is what the chat_content table stores in send_status
 * and what ChatStatusView shows (0: nothing, 1: sending, 2: failed).
 */
enum class MsgSendType {
    SUCCESS, SEND_LOADING, FAIL, RE_BACK
}
