/*
 * Declares one callback that receives the selected ids as a single string.
 */
package com.lanlenix.view.dialog

/**
 * 选择结果回调
 */
interface SelectionCallback {
    fun onSelected(selectedIds: String)
}
