/*
 * Builds a centered, non-cancelable dialog from an inflated DialogBinding layout. The constructor
 * inflates the view and creates the Dialog once, in init. Later calls to show, isShowing and
 * dismiss all act on that same instance. Clicking the confirm button closes the dialog first and
 * then calls the listener passed to setPositiveListener.
 */
package com.lanlenix.view.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import binding.DialogBinding
import com.lanlenix.R

class DialogBuilder(private val context: Context) {

    private val binding: DialogBinding = DialogBinding.inflate(LayoutInflater.from(context))
    /**
     * Property initializers run before init, so rootView is already set when createDialog attaches
     * it.
     */
    private val rootView = binding.root
    private var dialog: Dialog? = null

    init {
        setupContent()
        createDialog()
    }

    private fun setupContent() {}
    private fun createDialog() {

        dialog = Dialog(context, R.style.Dialog)
        // Back presses and outside touches leave it open, so it closes only through dismiss or the
        // confirm button.
        dialog!!.setCancelable(false)
        dialog!!.setContentView(rootView)
        val window = dialog!!.window!!
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)
    }

    fun setPositiveListener(listener: View.OnClickListener): DialogBuilder {
        binding.confirmButton.setOnClickListener { v: View ->
            dismiss()
            listener.onClick(v)
        }
        return this
    }

    fun show() {
        // Keeps the soft keyboard hidden when the dialog first appears.
        dialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        dialog!!.show()
    }

    fun isShowing(): Boolean {
        return dialog!!.isShowing
    }

    fun dismiss() {
        dialog!!.dismiss()
    }
}
