/*
 * Supplies a new ChatHistoryAdapter backed by a fresh empty ArrayList on every invocation.
 */
package com.lanlenix.group.ui

import com.lanlenix.group.ui.adapter.ChatHistoryAdapter

/**
 * 聊天记录适配器
 */
private object ChatHistoryAdapterFactory : () -> ChatHistoryAdapter {
    override fun invoke(): ChatHistoryAdapter {
        return ChatHistoryAdapter(ArrayList())
    }
}
