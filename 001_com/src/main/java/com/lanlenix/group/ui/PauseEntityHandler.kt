/*
 * Entity callback whose invoke ignores its argument and does nothing.
 */
package com.lanlenix.group.ui

import com.lanlenix.model.BaseEntity

internal object PauseEntityHandler : (BaseEntity) -> Unit {
    override fun invoke(entity: BaseEntity) {
    }
}
