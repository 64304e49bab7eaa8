/*
 * Shows a bottom-anchored, full-width tips dialog whose text can be filled in from a trial-day
 * query. Construction inflates the layout and sets it as content, and then calls setupWindow.
 * setupWindow sizes the window and then calls initView. initView wires the close button and starts
 * the trial-day request. The tips text is replaced only when the response code is 0, the returned
 * switch is on, and SpUtils.isVip(16) is false; otherwise the layout's own text stays.
 */
package com.lanlenix.view.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import api.CompanySearchApi
import com.lanlenix.R
import com.lanlenix.utils.ScreenUtils
import com.lanlenix.utils.SpanBuilder
import com.lanlenix.utils.SpUtils

class ApplyTipsDialog @SuppressLint("InflateParams") constructor(private var activity: FragmentActivity) :
    Dialog(activity, R.style.DialogFragmentStyle) {
    private var contentView: View = LayoutInflater.from(context).inflate(R.layout.layout_apply_tips_dialog, null)
    var selectedId: Int? = -1
    private lateinit var tvTips: TextView
    init {
        setContentView(contentView)
        setupWindow()
    }

    /**
     * Width is the full screen width from ScreenUtils and height wraps the content, so the sheet
     * grows with the tips text; initView runs last, after the window attributes are applied.
     */
    private fun setupWindow() {
        val  window = window!!
        val width: Int = ScreenUtils.getScreenWidth()
        val params = window.attributes
        params.width = width
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.BOTTOM
        window.attributes = params
        setCanceledOnTouchOutside(true)
        initView()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        tvTips = findViewById(R.id.tvTips)
        // The subscriber writes to tvTips directly, so this view must already be bound on the line
        // above before the request is started.
        CompanySearchApi.getTrialDay()
            .subscribe {
                if (it.code == 0) {
                    // All three checks must pass. A failed code, a switched-off flag or a user for
                    // whom isVip(16) is true leaves the tips text as the layout defines it.
                    if (it.data.kaiguan){
                        if (!SpUtils.isVip(16)) {
                            tvTips.text = SpanBuilder.create(
                                "1. 首次申请试用系统自动开通，试用有效期${it.data.days}天；\n\n" +
                                        "2. 开通试用的用户，支持查询近${it.data.data_duration}个月价格数据；\n\n" +
                                        "3. 如有疑问可拨打客服热线：021-00000000。"
                            ).build()
                        }
                    }

                }

            }
    }

    fun showDialog() {
        show()
    }
}
