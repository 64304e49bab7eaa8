/*
 * Hosts a LiveFragment under a title bar whose right-hand text opens MyLiveActivity. start() puts
 * an "index" string into the intent. initView copies that value into the fragment's arguments
 * under the same key before adding the fragment to frameContainer, so the fragment gets whatever
 * the caller passed.
 */
package com.lanlenix.live.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.Keep
import app.ui.binding.IncludedTitleBinding
import com.lanlenix.base.BaseActivity
import com.lanlenix.live.fragment.LiveFragment
import com.lanlenix.utils.ActivityUtils
import com.lanlenix.view.other.TitleBar

@Keep
class NewBusinessLiveActivity  : BaseActivity() {
    private lateinit var binding: IncludedTitleBinding
    override fun initBundle(bundle: Bundle?) {

    }

    override fun initPreferences() {
        binding = IncludedTitleBinding.inflate(layoutInflater)
        setContentView(binding.rootView)
    }

    override fun initListeners() {

    }

    override fun initData() {

    }

    @SuppressLint("CommitTransaction")
    override fun initView() {
        TitleBar(this).setSubtitle("直播").showRightText("我的直播").setRightClickListener {
            ActivityUtils.startActivity(this, MyLiveActivity::class.java)
        }.showBackButton(true)

        // If the activity was launched without the extra, this is null, and null is stored in the
        // fragment's bundle as is.
        val str = intent.getStringExtra("index")
        val bundle = Bundle()
        bundle.putString("index", str)
        val fragment = LiveFragment()
        fragment.arguments = bundle
        // The fragment is added to the container view that comes from the included title layout.
        supportFragmentManager.beginTransaction().add(binding.frameContainer.id, fragment).commit()
    }

    companion object {
        /**
         * Preferred entry point, because it sets the "index" extra that initView forwards to
         * LiveFragment.
         */
        fun start(context: Context, index: String) {
            val intent = Intent(context, NewBusinessLiveActivity::class.java)
            intent.putExtra("index", index)
            context.startActivity(intent)
        }
    }
}
