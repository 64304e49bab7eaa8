/*
 * Builds a fresh ChatHistoryAdapter backed by a new empty ArrayList on each call.
 */
package com.lanlenix.group.ui

import com.lanlenix.group.ui.adapter.ChatHistoryAdapter

val ChatHistoryMsgAdapterFactory: () -> ChatHistoryAdapter = {
    ChatHistoryAdapter(ArrayList())
}
