/*
 * Hosts a FuturesTabFragment in a frame container under a titled bar whose left button finishes
 * the screen, and it passes the launching intent's "type" extra on to the fragment.
 */
package com.lanlenix.future.activity

import android.os.Bundle
import app.ui.binding.FrameContainerBinding
import com.lanlenix.base.BaseActivity
import com.lanlenix.find.fragment.FuturesTabFragment
import com.lanlenix.view.other.TitleBar
import androidx.annotation.Keep

@Keep
class NewFutureListActivity : BaseActivity() {

    lateinit var binding: FrameContainerBinding

    override fun initBundle(bundle: Bundle?) {
    }

    override fun initPreferences() {
        binding = FrameContainerBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun initListeners() {
    }

    override fun initData() {
    }

    override fun initView() {

        TitleBar(this).setSubtitle("期货开户").setLeftClickListener({
            finish()
        })

        val fragment = FuturesTabFragment()
        val bundle = Bundle()
        // If the intent carries no "type" extra, null is stored under the key.
        bundle.putString("type", intent.getStringExtra("type"))
        fragment.arguments = bundle
        supportFragmentManager.beginTransaction().replace(binding.frameContainer.id, fragment).commit()
    }
}
