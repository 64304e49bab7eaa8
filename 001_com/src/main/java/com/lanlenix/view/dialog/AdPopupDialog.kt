/*
 * Shows a centered, full-width popup built from one AdLunboData. bindData fills the title and
 * description, shows or hides each action depending on whether its field is empty, and wires the
 * clicks to the scheme, WeChat and phone helpers before showing the dialog. The constructor sets
 * the content view, sizes the window and attaches the close handler before any data is bound, so
 * bindData can be called right after construction.
 */
package com.lanlenix.view.dialog

import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.lanlenix.R
import com.lanlenix.model.other.AdLunboData
import com.lanlenix.utils.PhoneUtil
import com.lanlenix.utils.ScreenUtils
import com.lanlenix.utils.SchemeUtils
import com.lanlenix.utils.WeChatHelper
import app.ui.binding.BannerItemBinding

class AdPopupDialog(private val activity: FragmentActivity) :
    Dialog(activity, R.style.general_dialog) {

    // 视图
    private val binding: BannerItemBinding = BannerItemBinding.inflate(layoutInflater)

    init {
        setContentView(binding.root)
        initWindow()
    }

    /**
     * 绑定数据并显示
     */
    fun bindData(adData: AdLunboData) {
        // 设置弹窗内容
        binding.labelTwo.text = adData.popup_title
        binding.labelOne.text = adData.popup_description

        // 详情按钮
        if (adData.more_info_url != "") {
            binding.imageThree.visibility = View.VISIBLE
            binding.imageThree.setOnClickListener {
                SchemeUtils.openScheme(activity, adData.more_info_url)
            }
        } else {
            binding.imageThree.visibility = View.GONE
        }

        // 微信按钮
        if (adData.wechat_support_url != "") {
            binding.boxThree.visibility = View.VISIBLE
            binding.boxThree.setOnClickListener {
                WeChatHelper.openWebLink(activity, adData.wechat_support_url)
            }
        } else {
            binding.boxThree.visibility = View.GONE
        }

        // 电话按钮
        if (adData.customer_service_phone != "") {
            binding.boxTwo.visibility = View.VISIBLE
            binding.boxTwo.setOnClickListener {
                PhoneUtil.dialNumber(activity, adData.customer_service_phone)
            }
        } else {
            binding.boxTwo.visibility = View.GONE
        }

        // 如果按钮都隐藏，隐藏底部操作区
        if (binding.boxTwo.visibility == View.GONE && binding.boxThree.visibility == View.GONE) {
            binding.boxOne.visibility = View.GONE
        }

        // Each bindData call shows the dialog itself, so callers do not call show separately.
        show()
    }

    // ========== 窗口设置 ==========
    fun initWindow() {
        val width: Int = ScreenUtils.getScreenWidth()
        window!!.run {
            val params: WindowManager.LayoutParams = attributes
            params.width = width
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.CENTER
            attributes = params
        }

        setCanceledOnTouchOutside(true)
        initViews()
    }

    // ========== 视图初始化 ==========
    fun initViews() {
        // 关闭按钮
        binding.imageOne.setOnClickListener { dismiss() }
    }
}
