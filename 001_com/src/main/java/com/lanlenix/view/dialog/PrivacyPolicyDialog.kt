/*
 * Shows a centered consent dialog with a checkbox, a linked policy sentence and a follow-up
 * notice, and limits how often it appears using a per-user date stored in SpUtils. Both dismiss
 * paths write the current date under a key built from the user id, and showIfNeeded reads that key
 * back before showing. The submit action comes from the caller through setSubmitListener and runs
 * only once the checkbox is ticked.
 */
package com.lanlenix.view.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.lanlenix.R
import com.lanlenix.mall.activity.WebSmmActivity
import com.lanlenix.model.manager.UserInfoManager
import com.lanlenix.utils.AppConstants
import com.lanlenix.utils.ColorUtils2
import com.lanlenix.utils.LinkSpan
import com.lanlenix.utils.SpanBuilder
import com.lanlenix.utils.ToastUtils
import datetime.DateUtils
import app.ui.binding.CheckItemBinding
import com.lanlenix.utils.SpUtils

/**
 * Shown at most once per day per user. The last choice is stored under "<userId>|showDialogDate"
 * in SpUtils.
 */
class PrivacyPolicyDialog(private val activity: FragmentActivity) :
    Dialog(activity, R.style.general_dialog) {

    // 视图
    @SuppressLint("InflateParams")
    private val binding: CheckItemBinding = CheckItemBinding.inflate(layoutInflater)

    // 显示日期的存储键
    private val mShowDialogDateKey = "showDialogDate"

    init {
        setContentView(binding.root)
        initWindow()
    }

    // ========== 窗口设置 ==========
    fun initWindow() {
        window!!.run {
            val params: WindowManager.LayoutParams = attributes
            params.gravity = Gravity.CENTER
            attributes = params
        }

        setCanceledOnTouchOutside(true)
        initViews()
    }

    // ========== 视图初始化 ==========
    fun initViews() {
        // Stores today's date, formatted with index 1, under the per-user key before dismissing.
        // showIfNeeded parses the stored value with that same index.
        binding.actionOne.setOnClickListener {
            SpUtils.saveStringAndSync(
                "${UserInfoManager.INS().userId}|$mShowDialogDateKey",
                DateUtils.formatCurrentDate(1)
            )
            dismiss()
        }

        binding.titleText.setOnClickListener {
            // Uses the same key as the handler above, but writes the date with format index 3.
            SpUtils.saveStringAndSync(
                "${UserInfoManager.INS().userId}|$mShowDialogDateKey",
                DateUtils.formatCurrentDate(3)
            )
            dismiss()
        }

        // 隐私协议文案
        binding.subtitleText.text =
            SpanBuilder.create("根据《示例商贸平台个人信息保护政策》 第2.2.2条，我们不会与公司以外的任何公司、组织和个人分享您的个人信息，除非获得您的明确同意")
                .setSpan(
                    LinkSpan()
                        .setUnderline(false)
                        .setClickListener(View.OnClickListener {
                            activity.startActivity(
                                WebSmmActivity.createIntent(
                                    activity,
                                    AppConstants.getPrivacyPolicyUrl(),
                                    false,
                                ),
                            )
                        }), "《示例商贸平台个人信息保护政策》"
                )
                .setColor(
                    ColorUtils2.getColor2(R.color.mall_main_color),
                    "《示例商贸平台个人信息保护政策》"
                )
                .build()

        // Without LinkMovementMethod the TextView would not pass taps to the LinkSpan, so the
        // policy link would not open.
        binding.subtitleText.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * 设置提交点击监听（需先勾选协议）
     */
    fun setSubmitListener(clickListener: View.OnClickListener) {
        // Replaces any earlier submit listener. While the checkbox is unticked, a toast is shown
        // and the caller's listener is not called.
        binding.actionTwo.setOnClickListener {
            if (!binding.checkBox.isChecked) {
                ToastUtils.show("请阅读并勾选协议条款")
                return@setOnClickListener
            }
            clickListener.onClick(it)
        }
    }

    /**
     * 检查并显示弹窗，当天已记录过则不再显示
     * @param futureName 文案中的回访方名称
     */
    fun showIfNeeded(futureName: String) {
        // 设置体验回访文案
        binding.detailText.text = "为了后续更好为您服务．此账号信息可能被${futureName}用于体验回访"

        val userId = UserInfoManager.INS().userId
        if (userId == null || userId != 0) {
            // When the stored date parses to today, the method returns without showing. An empty
            // value or a date from another day falls through to show.
            val nowShowDate = SpUtils.getString("${UserInfoManager.INS().userId}|$mShowDialogDateKey")
            if (nowShowDate != "") {
                val time = DateUtils.parseDateByFormatIndex(nowShowDate, 1)
                if (DateUtils.isToday(time)) {
                    return
                }
            }
        }

        show()
    }
}
