/*
 * Loads older chat history on scroll by launching addChatHistory in the activity's lifecycle
 * scope.
 */
package com.lanlenix.group.ui

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

internal fun GroupChatActivity.scrollLoad() {
    lifecycleScope.launch {
        addChatHistory()
    }
}
