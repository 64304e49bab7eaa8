/*
 * Suspending extension on GroupChatActivity that only delegates to addChatHistory.
 */
package com.lanlenix.group.ui

suspend fun GroupChatActivity.onScrolledTask(){
    addChatHistory()
}
