/*
 * Callback contract with one confirm and one cancel hook.
 */
package com.lanlenix.view.dialog

interface ConfirmCallback {
    fun onConfirm()
    fun onCancel()
}
