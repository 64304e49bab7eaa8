/*
 * Shows search results for one tag inside a screen with a title bar. start passes the tag in the
 * intent. initPreferences inflates the layout, initView builds the title bar on it, and initData
 * reads the tag, hands it to a SearchResultFragment and adds that fragment to the container.
 * initView uses binding and initData uses otherView, so the inflate, view and data steps must run
 * in that order.
 */
package com.lanlenix.information.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.lanlenix.base.BaseActivity
import com.lanlenix.information.fragment.SearchResultFragment
import com.lanlenix.view.other.TitleBar
import app.ui.binding.NestedPanelAltBinding

class InformationTagActivity : BaseActivity() {
    companion object {
        fun start(context: Context, tag: String) {
            val intent = Intent(context, InformationTagActivity::class.java)
            intent.putExtra("tag", tag)
            context.startActivity(intent)
        }
    }

    private var tag = ""

    private lateinit var binding: NestedPanelAltBinding

    override fun initBundle(savedInstanceState: Bundle?) {
    }

    override fun initPreferences() {
        binding = NestedPanelAltBinding.inflate(layoutInflater)

        setContentView(binding.root)
    }

    override fun initListeners() {
    }

    override fun initData() {
        // A missing tag becomes an empty string, which is then passed as is to both the fragment
        // and the subtitle.
        tag = intent.getStringExtra("tag") ?: ""
        val searchResultFragment = SearchResultFragment()
        val bundle = Bundle()
        bundle.putString("tag", tag)
        bundle.putInt("field", 1)
        searchResultFragment.arguments = bundle

        otherView.setSubtitle(tag)

        supportFragmentManager.beginTransaction()
            .add(binding.container.id, searchResultFragment).commit()
    }

    override fun initView() {
        val tvContent = binding.contentBinding.root
        // The title bar's left button just finishes this activity.
        otherView = TitleBar(this, tvContent).setLeftClickListener { v -> onBackClick(v) }
    }

    private fun onBackClick(view: View) {
        finish()
    }

}
