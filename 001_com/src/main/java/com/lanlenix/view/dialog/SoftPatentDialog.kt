/*
 * Shows HTML text in a scrolling dialog whose agree button becomes active only after the user
 * reaches the end of the text, or at once when the text fits without scrolling. The scroll
 * listener and a post-layout check both apply the same enabled state. showContent supplies the
 * text and the agree action before showing.
 */
package com.lanlenix.view.dialog

import android.app.Dialog
import android.content.Context
import android.text.Html
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.core.widget.NestedScrollView
import com.lanlenix.R
import com.lanlenix.utils.ScreenUtils
import app.ui.binding.ScrollTextBinding

/**
 * 软件专利信息弹窗，内容滚动到底部后才启用"同意"按钮
 */
class SoftPatentDialog(context: Context) : Dialog(context, R.style.general_dialog) {
    // 视图
    private val binding = ScrollTextBinding.inflate(layoutInflater)

    init {
        setContentView(binding.root)
        initWindow()
    }

    // ========== 窗口设置 ==========
    fun initWindow() {
        window!!.run {
            val width: Int = ScreenUtils.getScreenWidth()
            val height: Int = ScreenUtils.getScreenHeight()

            val params: WindowManager.LayoutParams = attributes
            params.width = width
            // Integer division runs first, so a screen height of 2401 gives 400 times 5, or 2000
            // pixels.
            params.height = height / 6 * 5
            params.gravity = Gravity.CENTER
            attributes = params
        }

        setCanceledOnTouchOutside(true)
        initListeners()
    }

    // ========== 监听器设置 ==========
    fun initListeners() {
        // 关闭按钮
        binding.bodyText.setOnClickListener { dismiss() }

        // 滚动到底部后启用同意按钮
        binding.scrollView.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, _, _, _ ->
            // 检查是否滚动到底部
            if (!binding.scrollView.canScrollVertically(1)) {
                // canScrollVertically(1) is false once no further downward scroll is possible.
                // Nothing here disables the button again, so later scroll events leave it enabled.
                binding.footerText.isEnabled = true
                binding.footerText.alpha = 1f
                binding.footerText.text = "同意"
            }
        })

        // 布局完成后检查初始状态
        binding.titleText.post {
            // Posted so the check runs after layout, when the child and scroll view heights are
            // measured. Before layout they may still be zero.
            checkScrollEnd()
        }
    }

    /**
     * 内容不够滚动时，直接启用同意按钮
     */
    private fun checkScrollEnd() {
        val scrollView = binding.scrollView
        if (!isContentScrollable(scrollView)) {
            // 内容不够滚动，直接启用同意按钮
            binding.footerText.isEnabled = true
            binding.footerText.alpha = 1f
            binding.footerText.text = "同意"
        }
    }

    /**
     * 检查内容是否可滚动
     */
    fun isContentScrollable(view: androidx.core.widget.NestedScrollView): Boolean {
        if (view.childCount == 0) return false

        val child = view.getChildAt(0)
        val childHeight = child.height
        // Compares the child against the inner height. A 1000-pixel view with 20 pixels of padding
        // on each side has 960 available, so a 900-pixel child is not scrollable and the button is
        // enabled at once.
        val viewHeight = view.height - view.paddingTop - view.paddingBottom

        return childHeight > viewHeight
    }

    // ========== 公共方法 ==========
    /**
     * 显示弹窗
     * @param softPatentInfo 说明内容（支持HTML格式）
     * @param click 点击"同意"后的回调
     */
    fun showContent(softPatentInfo: String, click: View.OnClickListener) {
        binding.titleText.text = Html.fromHtml(softPatentInfo)
        binding.footerText.setOnClickListener {
            click.onClick(it)
        }
        show()
    }
}
