package com.lanlenix.group.ui.adapter

/**
 * Row type of the chat list (the ordinal is the item view type): others' messages on the left,
 * the user's own on the right, and system lines (notices, recalls) in the middle.
 */
enum class ChatHistoryType {
    LEFT_MSG, RIGHT_MSG, OTHER_MSG
}
