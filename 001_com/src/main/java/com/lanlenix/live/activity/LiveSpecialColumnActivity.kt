/*
 * Shows a column's detail screen. The column id comes from a deep link or an intent extra, and
 * LiveApi fetches the detail. bindAlbumViews then fills the header, the three pager pages, the
 * price row, the purchase state and the catalog dialog. The page fragments are created as fields
 * up front, and onPageView hands them data, because the response can arrive before the pager has
 * made their views. The lateinit album fields are set only by a successful response, so anything
 * reading them has to run after that response. Tapping textTime loads the service list and opens
 * the payment screen.
 */
package com.lanlenix.live.activity

import com.lanlenix.R
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.lanlenix.base.BaseActivity
import com.lanlenix.live.fragment.CloudBoothFragment
import com.lanlenix.live.fragment.LiveCatalogFragment
import com.lanlenix.live.fragment.LiveDescFragment
import com.lanlenix.live.model.AlbumListResult
import com.lanlenix.model.Vip.ServiceListData
import com.lanlenix.model.Vip.VipPayInfo
import com.lanlenix.mine.vip.activity.VIp_SurePay_Activity
import com.lanlenix.utils.ImageLoader
import com.lanlenix.utils.ListUtils
import com.lanlenix.utils.ToastUtils
import com.lanlenix.view.dialog.CatalogDialog
import com.lanlenix.view.other.SmmTabLayout
import com.lanlenix.view.other.TitleBar
import app.album.AlbumInfo
import app.album.AlbumState
import app.api.LiveApi
import app.api.OrderCenterApi
import app.ui.binding.HomeBinding
import com.lanlenix.utils.RxSchedulers
import base.BaseFragmentPagerAdapter
import java.util.Properties

class LiveSpecialColumnActivity : BaseActivity() {
    lateinit var binding: HomeBinding
    /**
     * The order here matches the fragments list, and its size sets the adapter's page count.
     */
    val tabTitles = arrayListOf("简介", "目录", "云展台")
    val introFragment = LiveDescFragment()
    val catalogFragment = LiveCatalogFragment()
    val cloudBoothFragment = CloudBoothFragment()
    val fragments: ArrayList<Fragment> = ArrayList()
    /**
     * Reading this before a successful detail response throws; the textTime click handler checks
     * isInitialized first.
     */
    lateinit var albumDataDetails: AlbumInfo
    lateinit var albumDataResult: AlbumState

    override fun initBundle(bundle: Bundle?) {}

    override fun initPreferences() {
        // initView reads binding, so the inflation has to happen before it.
        binding = HomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun initListeners() {}

    override fun initData() {
        val id: String
        // From a link with no id parameter the id is "0", from a link with no data it is "", and
        // without an extra it is "0".
        if (Intent.ACTION_VIEW == intent.action) {
            //通过路由打开
            id = intent.data?.let { it.getQueryParameter("id") ?: "0" } ?: ""
        } else {
            id = intent.getIntExtra("id", 0).toString()
        }
        val observable = LiveApi.getAlbumDetail(id)
        observable.subscribe(RxSchedulers.subscriber { result: AlbumListResult ->
            if (result.success()) {
                albumDataDetails = result.data.info
                albumDataResult = result.data
                bindAlbumViews()
            } else {
                ToastUtils.show(result.msg)
            }
        })
    }

    override fun initView() {
        TitleBar(this).setSubtitle("专栏详情").setLeftClickListener { onBackPressed() }.showBackButton(true)
        binding.tabs.let {
            it.setTabIndicatorWidth(30)
            it.setupWithViewPager(binding.viewPager)
            it.addOnTabSelectedListener(TabSelectionListener())
        }
        fragments.add(introFragment)
        fragments.add(catalogFragment)
        fragments.add(cloudBoothFragment)
        binding.viewPager.let { viewPager ->
            viewPager.adapter = ColumnPagerAdapter(supportFragmentManager)
            // With three pages, a limit of 2 keeps every other page in range from any position, so
            // all three views get created and onPageView callbacks can run.
            viewPager.offscreenPageLimit = 2
            // Opens on the catalog page (index 1).
            viewPager.currentItem = 1
        }

        binding.textTime.setOnClickListener {
            if (!::albumDataDetails.isInitialized) return@setOnClickListener
            // Only the first returned service and the first price type are used, and nothing
            // happens when code is not 0 or the list is empty.
            val observable = OrderCenterApi.getServiceListById(albumDataDetails.service_info!!.service_id)
            observable.subscribe(RxSchedulers.subscriber { result: ServiceListData ->
                if (result.code == 0) {
                    if (result.data != null && ListUtils.isNotEmpty(result.data.service_list)) {
                        VIp_SurePay_Activity.start3(this, VipPayInfo(
                                result.data.service_list[0], albumDataDetails.service_info!!.price_type_list[0].price,
                                albumDataDetails.service_info!!.price_type_list[0].price_type, albumDataDetails.service_info!!.allow_use_coupon_code))
                    }
                }
            })
        }

        binding.textStatus.setOnClickListener {
            // If tapped before bindAlbumViews has run, the lazily built dialog is shown without
            // bindData having been called.
            catalogDialog.showDialog()
        }
    }

    fun bindAlbumViews() {
        ImageLoader.loadRoundedImageUrl(this, binding.avatar, albumDataDetails.album_app_pic, 20)
        binding.textHint.text = albumDataDetails.name
        // An empty brief hides the tag view, though its text is still set.
        if (albumDataDetails.brief == "") binding.textTag.visibility = View.GONE
        binding.textTag.text = albumDataDetails.brief
        if (albumDataDetails.meeting_time != "") binding.textLabel.text = albumDataDetails.meeting_time else binding.textLabel.visibility = View.GONE
        // Each page takes the column's data once the pager has made its view (the answer may come first).
        onPageView(introFragment) { introFragment.loadDescription(albumDataDetails.album_info) }
        onPageView(catalogFragment) { catalogFragment.showTopicList(albumDataResult) }

        if (albumDataDetails.shop_ids.isNotEmpty()) {
            onPageView(cloudBoothFragment) { cloudBoothFragment.updateShopIds(albumDataDetails.shop_ids) }
        } else {
            // The third tab is removed when there are no shop ids, and the cloud booth fragment
            // then gets no data.
            binding.tabs.removeTabAt(2)
        }

        if (albumDataDetails.service_info == null) {
            binding.actionRow.visibility = View.GONE
            binding.headerLayout.visibility = View.GONE
        } else {
            binding.actionRow.visibility = View.VISIBLE
            // textName and textDesc both show the first price type's price.
            binding.textName.text = albumDataDetails.service_info!!.price_type_list[0].price.toString()
            binding.textDesc.text = albumDataDetails.service_info!!.price_type_list[0].price.toString()
            // The original price is struck through only when it is above zero, for example 199.0
            // shows "￥199.0".
            if (albumDataDetails.service_info!!.price_type_list[0].origin_price > 0.0) {
                binding.textNote.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                binding.textNote.text = "￥" + albumDataDetails.service_info!!.price_type_list[0].origin_price.toString()
            }
        }

        // 标签栏与按钮区域重叠时，把按钮区域约束到标签栏下方
        binding.actionRow.post(Runnable {
            // Inside post the views have been laid out, so tabRow.bottom and actionRow.top hold
            // real positions. For example, a bottom of 600 over a top of 550 means they overlap,
            // and the row is re-anchored. Without an overlap the cloned constraints are applied
            // back unchanged.
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.contentLayout)
            if (binding.tabRow.bottom > binding.actionRow.top) {
                constraintSet.connect(binding.actionRow.id, ConstraintSet.TOP, binding.tabRow.id, ConstraintSet.BOTTOM, 0)
                constraintSet.connect(binding.actionRow.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
            }
            constraintSet.applyTo(binding.contentLayout)
        })

        var purchased = false
        // A purchase counts when user_auth_list holds the album's service_id, which disables the
        // buy button and relabels it.
        if (albumDataResult.user_auth_list.containsKey(albumDataDetails.service_id)) {
            purchased = true
            val drawer = resources.getDrawable(R.mipmap.icon_live_sucess)
            drawer.setBounds(0, 0, drawer.minimumWidth, drawer.minimumHeight)
            binding.textTime.let {
                it.setBackgroundResource(R.drawable.bg_special_column_time)
                it.setCompoundDrawables(drawer, null, null, null)
                it.setEnabled(false)
                it.text = "已购买此专栏"
            }
        }
        // service_info may be null, in which case the dialog receives a null service id.
        catalogDialog.bindData(albumDataDetails.name, albumDataDetails.service_info?.service_id, purchased, albumDataDetails.topic_list)
    }

    /** Runs block now if page's view exists, else once the pager has made it. */
    private fun onPageView(page: Fragment, block: () -> Unit) {
        // When the view already exists, block runs at once.
        if (page.view != null) return block()
        // observeForever is not tied to the activity's lifecycle. The observer removes itself on
        // the first non-null view owner, so block runs once, and it stays registered if the view
        // is never made.
        page.viewLifecycleOwnerLiveData.observeForever(object : Observer<LifecycleOwner?> {
            override fun onChanged(value: LifecycleOwner?) {
                if (value != null) {
                    page.viewLifecycleOwnerLiveData.removeObserver(this)
                    block()
                }
            }
        })
    }

    /**
     * The dialog is built on first access, from either the click listener or bindAlbumViews.
     */
    val catalogDialog: CatalogDialog by lazy { CatalogDialog(this) }

    override fun onBackPressed() {
        super.onBackPressed()
    }


    /**
     * Returns the activity's own fragment instances by index instead of creating new ones.
     */
    inner class ColumnPagerAdapter(fm: FragmentManager) : BaseFragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return tabTitles.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return tabTitles[position]
        }
    }

    /**
     * Being a nested class, it holds no activity reference, and only reselect has a body.
     */
    class TabSelectionListener : SmmTabLayout.OnTabSelectedListener {
        override fun onTabUnselected(tab: SmmTabLayout.Tab) {
        }

        override fun onTabSelected(tab: SmmTabLayout.Tab) {
        }

        override fun onTabReselected(tab: SmmTabLayout.Tab) {
            Properties().let {
                it.setProperty("name", tab.text.toString())
            }
        }
    }

}
