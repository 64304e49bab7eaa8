/*
 * Displays a list of futures activity entries passed in by the caller, and opens an entry's
 * event_link in WebSmmActivity when it is tapped. start packs the list as a Serializable extra,
 * and initData reads it back and hands it to the adapter. The base-class hooks depend on order:
 * initPreferences inflates the binding, initView uses it, and initData uses the adapter that
 * initView creates.
 */
package com.lanlenix.future.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.annotation.Keep
import app.ui.binding.RecyclerListBinding2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lanlenix.base.BaseActivity
import com.lanlenix.future.adapter.FutureActivitiesAdapter
import com.lanlenix.mall.activity.WebSmmActivity
import com.lanlenix.model.futures.FuturesActivitiesInfo
import com.lanlenix.view.other.TitleBar

@Keep
class FutureActivitiesListActivity : BaseActivity() {
    private var activities: ArrayList<FuturesActivitiesInfo> = ArrayList()
    private lateinit var binding: RecyclerListBinding2
    private lateinit var adapter: FutureActivitiesAdapter

    companion object {
        fun start(context: Context, list: ArrayList<FuturesActivitiesInfo>) {
            var intent = Intent(context, FutureActivitiesListActivity::class.java)
            intent.putExtra("list", list)
            context.startActivity(intent)
        }
    }

    override fun initBundle(bundle: Bundle?) {

    }

    override fun initView() {
        TitleBar(this).setSubtitle("期货体验营").setLeftClickListener { onBackClick(it) }
        adapter = FutureActivitiesAdapter()
        adapter.setOnItemClickListener { adapter, view, i ->
            onActivityItemClick(adapter, view, i)
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
    }

    override fun initData() {
        // Requires the intent to carry a "list" extra; without one, the cast to a non-null
        // ArrayList throws.
        activities = intent.getSerializableExtra("list") as ArrayList<FuturesActivitiesInfo>
        adapter.setNewData(activities)
    }

    override fun initPreferences() {
        binding = RecyclerListBinding2.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun initListeners() {

    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onActivityItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        // Position i indexes activities, the same list given to the adapter, so the tapped row and
        // the item line up.
        var item = activities[i]
        WebSmmActivity.start(this, item.event_link)
    }
}
