/*
 * Tells the user that company verification is not done in the app and opens a web page for it when
 * the tip text is tapped. initView sets up the title bar and the highlighted tip, and the other
 * lifecycle hooks do nothing.
 */
package com.lanlenix.mine.activity.my

import android.os.Bundle
import android.view.View
import androidx.annotation.Keep
import app.ui.binding.ActivityCompanyAuthBinding
import com.lanlenix.base.BaseActivity
import com.lanlenix.mall.activity.WebSmmActivity
import com.lanlenix.mine.R
import com.lanlenix.utils.ColorUtils2
import com.lanlenix.utils.SpanBuilder
import com.lanlenix.view.other.TitleBar

@Keep
/**
 * 企业认证入口页。
 *
 * 移动端不承载企业认证流程，而是引导到 Web 页面处理。
 */
class CompanyAuthActivity : BaseActivity() {

    /** 页面视图绑定对象 */
    private lateinit var binding: ActivityCompanyAuthBinding


    /**
     * 标题栏左侧返回按钮。
     */
    private fun onBackClicked(v: View?) {
        finish()
    }

    /**
     * 进入企业认证 Web 页
     */
    private fun onAuthSiteClicked(v: View?) {
        // Opens the site in the app's own web activity.
        WebSmmActivity.start(this, "https://www.portal.example/")

    }

    override fun initBundle(options: Bundle?) {

    }

    override fun initPreferences() {
        binding = ActivityCompanyAuthBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun initListeners() {

    }

    override fun initData() {

    }

    override fun initView() {
        // The title bar's back action closes this screen.
        TitleBar(this, findViewById<android.view.View>(R.id.hew_bar))
            .setSubtitle("企业认证")
            .setLeftClickListener { v -> onBackClicked(v) }
        // Only the site name inside the sentence is coloured blue.
        binding.tipText.setText(SpanBuilder.create("APP目前暂不支持企业认证，请到示例网官网（www.portal.example），进行认证")
            .setColor(
                ColorUtils2.getColor2(R.color.blue),
                "www.portal.example"
            )
            .build())
        // The whole tip text is the tap target, not only the highlighted part.
        binding.tipText.setOnClickListener { v -> onAuthSiteClicked(v) }
    }
}
