/*
 * Shows the signed-in user's own lives and albums in one list, with an empty state when both are
 * absent. initPreferences inflates the binding, and initView and initData both use it, so it must
 * be set before either runs. initView wires the title bar, the recycler and the click handlers.
 * initData fetches the page from LiveApi and puts albums and lives together in dataList for the
 * shared LiveAdapter. Row taps route by the item's runtime type. The subscribe button updates the
 * item in place and redraws only its row.
 */
package com.lanlenix.live.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.album.AlbumInfo
import app.api.ClubApi
import app.api.LiveApi
import app.ui.binding.ListHeaderBinding
import com.lanlenix.base.BaseActivity
import com.lanlenix.live.R
import com.lanlenix.live.adapter.LiveAdapter
import com.lanlenix.live.model.LiveHomePage
import com.lanlenix.model.quotelive.LiveListInfo
import com.lanlenix.utils.ActivityUtils
import com.lanlenix.utils.ToastUtils
import com.lanlenix.view.other.TitleBar
import com.lanlenix.utils.RxSchedulers

class MyLiveActivity : BaseActivity() {
    /**
     * The same LiveAdapter that draws both AlbumInfo and LiveListInfo rows; initView attaches it
     * and initData fills it.
     */
    private val adapter = LiveAdapter()
    private lateinit var binding: ListHeaderBinding
    /**
     * Holds AlbumInfo and LiveListInfo items side by side, which is why it is typed Any; this list
     * is what the adapter is given.
     */
    private val dataList = arrayListOf<Any>()

    override fun initBundle(bundle: Bundle?) {

    }

    override fun initPreferences() {
        binding = ListHeaderBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun initListeners() {

    }

    override fun initData() {
        LiveApi.getMyLiveList().subscribe { page: LiveHomePage ->
            if (page.code == 0) {
                // If either list has at least one entry, the recycler is shown; if both are null
                // or empty, the two empty-state text views are shown instead.
                if ((page.data.live_list != null && page.data.live_list.size > 0) ||
                    (page.data.album_list != null && page.data.album_list.size > 0)
                ) {
                    binding.tvRestore.visibility = View.GONE
                    binding.tvBackup.visibility = View.GONE
                    binding.recyclerView.visibility = View.VISIBLE
                    // Albums are appended before lives, so every album row comes above every live
                    // row.
                    page.data.album_list?.let { list -> dataList.addAll(list) }
                    page.data.live_list?.let { list -> dataList.addAll(list) }
                    adapter.setNewData(dataList)
                } else {
                    binding.tvRestore.visibility = View.VISIBLE
                    binding.tvBackup.visibility = View.VISIBLE
                    binding.recyclerView.visibility = View.GONE
                }
            } else {
                // A non-zero code only shows the server message and leaves all views as they were.
                ToastUtils.show(page.msg)
            }
        }
    }

    override fun initView() {
        TitleBar(this).setSubtitle("我的直播").setLeftClickListener {
            finish()
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        // Taps dispatch on the item's runtime type, and each branch also requires checkLogin to
        // pass: a LiveListInfo opens its topic in BusinessLiveActivity, and an AlbumInfo opens
        // LiveSpecialColumnActivity with its id under the "id" extra.
        adapter.setOnItemClickListener { _, _, position ->
            val entity = adapter.getItem(position)
            if (entity != null && ActivityUtils.checkLogin(this) && entity is LiveListInfo) {
                BusinessLiveActivity.launchTopic(this, entity.id)
            } else if (entity != null && ActivityUtils.checkLogin(this) && entity is AlbumInfo) {
                val intent = Intent(this, LiveSpecialColumnActivity::class.java)
                intent.putExtra("id", entity.id)
                startActivity(intent)
            }

        }
        // Handles only tv_subscribe on live items. With is_subscribe 0, a reminder request is
        // sent. On success the item is set to 1 and its row is redrawn, so a later tap only shows
        // the "already set" toast.
        adapter.setOnItemChildClickListener { _, view, position ->
            val entity = adapter.getItem(position)
            if (view.id == R.id.tv_subscribe && entity is LiveListInfo && ActivityUtils.checkLogin(this)) {
                if (entity.is_subscribe == 0) {
                    ClubApi.recordSubscribeMessage(entity.id)
                        .subscribe(RxSchedulers.subscriber {
                            if (it.success()) {
                                entity.is_subscribe = 1
                                adapter.notifyItemChanged(position)
                                ToastUtils.show("设置提醒成功")
                            }
                        })
                } else {
                    ToastUtils.show("已设置提醒")
                }
            }
        }
        // The empty-state tvBackup view simply closes the screen.
        binding.tvBackup.setOnClickListener {
            finish()
        }
    }
}
