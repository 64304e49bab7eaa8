/*
 * Callback contract with one method for confirming and one for cancelling.
 */
package com.lanlenix.view.dialog

interface DialogListener {

    fun onConfirm()

    fun onCancel()


}
