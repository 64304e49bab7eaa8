package com.lanlenix.group.ui

import com.lanlenix.model.BaseEntity

/**
 * Shared no-op callback; being an object, one instance serves every caller.
 */
object OnPauseCallback : (BaseEntity) -> Unit {
    override fun invoke(entity: BaseEntity) {
        // The result is ignored.
    }
}
