/*
 * Shows an about screen made of titled rows. Each row's click handler either opens another screen
 * or a web page, or starts an update check. The update row's tag and subtitle reflect the state
 * UpdateUtil holds when the view is built, and the click handler reads that same flag again. On
 * destroy, the dialog reference kept in UpdateUtil is cleared.
 */
package com.lanlenix.mine.activity.my

import com.lanlenix.R
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ui.binding.SmmRowsBinding
import com.lanlenix.base.BaseActivity
import com.lanlenix.mall.activity.WebSmmActivity
import com.lanlenix.mine.activity.ShowMemberItemActivity
import com.lanlenix.utils.ActivityUtils
import com.lanlenix.utils.AppConstants
import com.lanlenix.utils.ToastUtils
import com.lanlenix.utils.UpdateUtil
import com.lanlenix.view.other.TitleBar
import androidx.annotation.Keep

@Keep
class NewAboutActivity : BaseActivity() {
    private lateinit var binding: SmmRowsBinding

    override fun initBundle(extras: Bundle?) {}

    override fun initPreferences() {
        binding = SmmRowsBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun initListeners() {
    }

    override fun initData() {
    }

    override fun initView() {
        // Runs after initPreferences has set the content view, because the title bar is attached
        // to a view looked up by id.
        TitleBar(this, findViewById(R.id.view_0f0c))
            .setSubtitle("关于我们")
            .setLeftClickListener(this::onBackClicked)
        binding.tvAppId.text = "V7.4.71"
        binding.rowSmmOther.setTitle("示例资讯平台").setOnClickListener(this::onAboutClick)
        // The tag and the version subtitle appear only when a newer version is known. For example,
        // a latestVersion of 8.0 gives the subtitle V8.0, and otherwise the subtitle is empty.
        binding.riseRowViewTwo.setTitle("检测新版本")
            .setTagVisible(UpdateUtil.hasNewVersion)
            .setSubtitle(if (UpdateUtil.hasNewVersion) "V" + UpdateUtil.latestVersion else "")
            .setOnClickListener(this::onUpdateClick)
        binding.rowSmmOne.setTitle("法律声明").setOnClickListener(this::onLegalClick)
        binding.rowSmmThree.setTitle("隐私政策").setOnClickListener(this::onPrivacyClick)
        binding.riseRowView.setTitle("用户条款").setOnClickListener(this::onAgreementClick)
        binding.tvAppName.setOnClickListener(this::onIcpClick)
    }

    override fun onDestroy() {
        super.onDestroy()
        // updateDialog is a field on UpdateUtil itself and outlives this activity, so it is reset
        // to null here when the screen goes away.
        UpdateUtil.updateDialog = null
    }

    private fun onBackClicked(view: View) {
        this.finish()
    }

    private fun onAboutClick(view: View) {
        startActivity(Intent(this, AboutActivity::class.java))
    }

    private fun onUpdateClick(view: View) {
        if (UpdateUtil.hasNewVersion) {
            // The check runs only when a newer version is already known. Its completion callback
            // leads to onUpdateDone, which does nothing.
            UpdateUtil.checkUpdate(currentActivity, true) { onUpdateDone() }
        } else {
            ToastUtils.show("您已是最新版本")
        }
    }

    private fun onUpdateDone() {
    }

    private fun onLegalClick(view: View) {
        WebSmmActivity.start(this, AppConstants.getLegalStatementUrl())
    }

    private fun onPrivacyClick(view: View) {
        WebSmmActivity.start(this, AppConstants.getPrivacyPolicyUrl())
    }

    private fun onAgreementClick(view: View) {
        ActivityUtils.startActivity(currentActivity, ShowMemberItemActivity::class.java)
    }

    private fun onIcpClick(view: View) {
        WebSmmActivity.start(this, "https://beian.miit.gov.cn/")
    }
}
