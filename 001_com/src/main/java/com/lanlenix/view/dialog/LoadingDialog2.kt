/*
 * A loading dialog with an optional tip text that can be neither cancelled nor closed by touching
 * outside. Its layout and window are set up only when the dialog is first created.
 */
package com.lanlenix.view.dialog

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import com.lanlenix.R

class LoadingDialog2 : ProgressDialog {
    private var tips = ""
    private lateinit var tvTips: TextView

    constructor(context: Context) : super(context, R.style.loading_dialog) {
    }

    constructor(context: Context, tips: String) : super(context, R.style.loading_dialog) {
        this.tips = tips
    }

    fun setUp(context: Context?) {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_loading2)
        val params = window!!.attributes
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window!!.attributes = params
        tvTips = findViewById(R.id.tv_tips)
        if (tips != "") {
            tvTips.text = tips
        }
    }

    /**
     * setUp runs after super.onCreate, so its content view and tip replace the default
     * ProgressDialog layout. An empty tips value keeps the layout's own text.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUp(context)
    }
}
