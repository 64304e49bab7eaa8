/*
 * Wraps a platform Dialog around the inflated RadiusTextBinding layout and exposes only show,
 * dismiss, isShowing and a confirm-click hook. The dialog is built once during construction,
 * centered and sized to its content, and returned from the listener setters so calls can be
 * chained.
 */
package com.lanlenix.view.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.ui.binding.RadiusTextBinding
import com.lanlenix.R

class CommonDialog(private val context: Context) {
    private val binding = RadiusTextBinding.inflate(LayoutInflater.from(context))
    private val rootView: View = binding.root
    /**
     * Assigned in the init block, so every public method can use it once construction returns.
     */
    private lateinit var dialog: Dialog

    /**
     * Property initializers run before this block in declaration order, so binding and rootView
     * already exist when createCustomerDialog attaches them.
     */
    init {
        initView()
        createCustomerDialog()
    }

    private fun initView() {}

    fun dismiss() {
        dialog.dismiss()
    }

    fun isShowing(): Boolean {
        return dialog.isShowing
    }

    private fun createCustomerDialog() {
        dialog = Dialog(context, R.style.dialog)
        // Back press cannot close it; only the confirm click or an explicit dismiss() does.
        dialog.setCancelable(false)
        dialog.setContentView(rootView)
        val window = dialog.window!!
        // Clearing this flag lets the dialog window interact with the input method.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)
    }

    fun setOnConfirmListener(onClickListener: View.OnClickListener): CommonDialog {
        // The dialog is dismissed before the caller's listener runs, so the listener sees it
        // already closing.
        binding.radiusText.setOnClickListener { v ->
            dialog.dismiss()
            onClickListener.onClick(v)
        }
        return this
    }

    fun setConfirmListener(onClickListener: View.OnClickListener): CommonDialog = setOnConfirmListener(onClickListener)

    fun showDialog() = show()

    fun show() {
        val window = dialog.window!!
        // Keeps the soft keyboard hidden when the dialog appears.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        dialog.show()
    }

}
