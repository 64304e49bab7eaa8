package com.lanlenix.mine.activity

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.annotation.Keep
import com.lanlenix.base.BaseActivity
import com.lanlenix.information.report.MetalReportFragment
import com.lanlenix.view.other.TitleBar
import app.ui.binding.NestedPanelBinding

@Keep
class SportReportActivity : BaseActivity() {
    private lateinit var binding: NestedPanelBinding
    override fun initBundle(bundle: Bundle?) {
    }

    override fun initPreferences() {
        binding = NestedPanelBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun initListeners() {
    }

    override fun initData() {
    }

    @SuppressLint("CommitTransaction")
    override fun initView() {
        TitleBar(this).setSubtitle("报告").showBackButton(true)
        // An empty Bundle still makes the fragment's arguments non-null.
        val bundle = Bundle()
        val fragment=MetalReportFragment()
        fragment.arguments=bundle
        // The fragment is added into binding.container rather than replacing existing content. A
        // new fragment is added only when the container does not already hold one.
        if (supportFragmentManager.findFragmentById(binding.container.id) == null) {
            supportFragmentManager.beginTransaction()
                    .add(binding.container.id, fragment)
                    .commit()
        }
    }

    companion object
}
