/*
 * Shows spot-price pages in a ViewPager2 under a tab strip, with the tabs and pages built from a
 * channel list fetched from the server. loadTabInfo zips the channel-tab request with the steel
 * master-data request, keeps the tab info and indexes steel entries by breed, then refreshTabs
 * rebuilds the tabs and the shared fragments list in the same order, so a tab's index is its page
 * index. Selecting a tab moves the pager, and a page change selects the tab back. DialogTab is
 * created only after a successful load, once the container is laid out, and its callbacks save
 * channels, select tabs or append one.
 */
package com.lanlenix.price.fragment.spot

import adapter.CollectionPagerAdapter
import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.api.SpotApi
import com.lanlenix.quotation.fragment.BaseFragment
import com.google.android.material.tabs.TabLayout
import com.lanlenix.model.price.SpotTabInfo
import com.lanlenix.model.spot.SteelQueryResult
import com.lanlenix.R
import com.lanlenix.price.dialog.DialogTab
import com.lanlenix.quotation.fragment.IndexFragment
import com.lanlenix.quotation.fragment.SteelQuotationFragment
import com.lanlenix.utils.ToastUtils
import app.ui.binding.TabViewPagerBinding
import listener.DialogTabListener
import rx.Observable
import rx.Subscription
/**
 * 现货父 fragment
 */
class SpotBaseFragment : BaseFragment() {

    /**
     * Set only inside the zip combiner when the tab request succeeds; refreshTabs and
     * initDialogTab read it only on that success path, so the lateinit is assigned before they
     * run.
     */
    private lateinit var spotTabInfo: SpotTabInfo

    /**
     * The adapter holds this same list, so it is changed in place and then followed by
     * notifyDataSetChanged; its order must match the tab order.
     */
    private val fragments: ArrayList<Fragment> = ArrayList()
    private lateinit var vpAdapter: CollectionPagerAdapter
    private lateinit var binding: TabViewPagerBinding
    /**
     * Null until the first successful load, so the icon click does nothing before then.
     */
    private var dialogTab: DialogTab? = null
    /**
     * Kept so a new load cancels the previous one and onDestroyView cancels a load still in
     * flight.
     */
    private var tabInfoSubscription: Subscription? = null

    /**
     * Keyed by product_breed and looked up by a tab's item_name; a missing key passes null to
     * SteelQuotationFragment.newInstance. Reloads overwrite entries but never clear the map.
     */
    private val steelDataByBreed = HashMap<String, SteelQueryResult.DataBean>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = TabViewPagerBinding.inflate(layoutInflater)
        setupViewPager()
        refreshTabInfo()
        initClickListeners()
        return binding.root
    }

    override fun onDestroyView() {
        // Cancelling here stops the load callback from touching binding after the view is gone.
        tabInfoSubscription?.unsubscribe()
        tabInfoSubscription = null
        super.onDestroyView()
    }

    private fun initClickListeners() {
        binding.iconView.setOnClickListener {
            showTabDialog(it)
        }
    }

    private fun setupViewPager() {
        with(binding.tabLayout) {
            overScrollMode = View.OVER_SCROLL_NEVER
            setTabIndicatorFullWidth(false)
            setSelectedTabIndicatorColor(resources.getColor(com.beizi.fusion.R.color.white))
            // tabChangeListener is declared further down, but property initializers run at
            // construction, before onCreateView, so it is already set here.
            addOnTabSelectedListener(tabChangeListener)
        }

        val pageChangerCallback = object : ViewPager2.OnPageChangeCallback() {
            @SuppressLint("MissingSuperCall")
            override fun onPageSelected(position: Int) {
                // Keeps the tab strip in step with the pager; when the tab is already selected,
                // TabLayout only calls onTabReselected, which is empty, so the two listeners do
                // not loop.
                val selectedTab = binding.tabLayout.getTabAt(position)
                binding.tabLayout.selectTab(selectedTab)
            }
        }
        vpAdapter = CollectionPagerAdapter(this, fragments)
        // Swiping is off, so pages change only through the tabs or the dialog.
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.adapter = vpAdapter
        binding.viewPager.registerOnPageChangeCallback(pageChangerCallback)
    }

    private fun refreshTabInfo() {
        loadTabInfo()
    }

    inner class TabSelectedListener : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            // The !! holds for tabs made by refreshTabs and addTab, since each gets a custom view
            // from createTabView.
            val tv_show_name = tab.customView!!.findViewById<TextView>(R.id.tv_show_name)
            val tv_bottom_indicator = tab.customView!!.findViewById<TextView>(R.id.tv_bottom_indicator)
            tv_bottom_indicator.visibility = View.VISIBLE
            tv_show_name.typeface = Typeface.DEFAULT_BOLD
            tv_show_name.isSelected = true
            // Tab position equals page index because tabs and fragments are appended together.
            binding.viewPager.currentItem = tab.position
        }

        override fun onTabReselected(tab: TabLayout.Tab) {

        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
            val tv_show_name = tab.customView!!.findViewById<TextView>(R.id.tv_show_name)
            val tv_bottom_indicator = tab.customView!!.findViewById<TextView>(R.id.tv_bottom_indicator)
            tv_bottom_indicator.visibility = View.INVISIBLE
            tv_show_name.typeface = Typeface.DEFAULT
            tv_show_name.isSelected = false
        }
    }

    private val tabChangeListener = TabSelectedListener()

    private fun refreshTabs(datas: java.util.ArrayList<SpotTabInfo.TabInfo>) {
        fragments.clear()
        // TabLayout selects the first tab added to an empty strip, which fires onTabSelected for
        // index 0 during the rebuild.
        binding.tabLayout.removeAllTabs()
        for ((index, datum) in datas.withIndex()) {
            val tabView = createTabView(datum.show_name)
            val tabItem = binding.tabLayout.newTab().setCustomView(tabView)
            binding.tabLayout.addTab(tabItem)
            val tv_bottom_indicator = tabView.findViewById<View>(R.id.tv_bottom_indicator)
            // Only the first tab starts with its underline shown, matching that automatic first
            // selection.
            if (index == 0) {
                tv_bottom_indicator.visibility = View.VISIBLE
            } else {
                tv_bottom_indicator.visibility = View.INVISIBLE
            }
            // Checked in order: steel flag, then the name compared against a fixed literal, then
            // zq_type. For example, a non-steel tab with another name and zq_type 2 gets a
            // SpotCarFragment carrying its TabInfo under "data"; zq_type 3 gets a
            // SpotListFragment.
            if (datum.isSteel) {
                fragments.add(SteelQuotationFragment.newInstance(steelDataByBreed[datum.item_name]))
            } else if (datum.item_name == "指数") {
                fragments.add(IndexFragment())
            } else {
                if (datum.zq_type == 1 || datum.zq_type == 2) {
                    val spotCarFragment = SpotCarFragment()
                    val bundle = Bundle()
                    bundle.putSerializable("data", datum)
                    spotCarFragment.arguments = bundle
                    fragments.add(spotCarFragment)
                } else {
                    val spotListFragment = SpotListFragment()
                    val bundle = Bundle()
                    bundle.putSerializable("data", datum)
                    spotListFragment.arguments = bundle
                    fragments.add(spotListFragment)
                }
            }
        }
        vpAdapter.notifyDataSetChanged()
        // With 5 tabs the limit is 5, so every page stays created while switching.
        binding.viewPager.offscreenPageLimit = fragments.size
    }

    private fun loadTabInfo() {
        val chanelInfo = SpotApi.fetchChannelTabs()
        val steelMasterData = SpotApi.fetchSteelMasterData()
        // zip emits once both requests respond. Steel data is read only when the tab request
        // succeeds, and a failed steel response still yields true, leaving the map as it was.
        val loadTabInfo = Observable.zip(chanelInfo, steelMasterData) { spotTabInfo, apiResponse ->
            if (spotTabInfo.success()) {
                this.spotTabInfo = spotTabInfo
                if ((apiResponse.data as SteelQueryResult).success()) {
                    for (datum in (apiResponse.data as SteelQueryResult).data) {
                        steelDataByBreed[datum.product_breed] = datum
                    }
                }
                true
            } else {
                ToastUtils.show(spotTabInfo.msg)
                false
            }
        }
        tabInfoSubscription?.unsubscribe()
        // true means spotTabInfo was set, so refreshTabs can read it; false already toasted the
        // server message.
        tabInfoSubscription = loadTabInfo.subscribe({
            if (it) {
                refreshTabs(spotTabInfo.data.mylist)
                // Posting waits until the container has been laid out, so the height passed to
                // DialogTab is measured. Each successful load replaces the previous dialog.
                binding.container.post {
                    initDialogTab()
                }
            } else {
                ToastUtils.show("获取现货标签失败")
            }
        }, { this.onTabInfoError(it) })

    }

    /**
     * Reached when either request fails or the combiner throws.
     */
    private fun onTabInfoError(e: Throwable) {
        ToastUtils.show("获取现货标签失败" + e.message)
        e.printStackTrace()
    }

    private fun showTabDialog(view: View) {
        dialogTab?.show()
    }

    @SuppressLint("InflateParams")
    private fun createTabView(showName: String): View {
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.layout_tab_view, null)
        val tv_show_name = view.findViewById<TextView>(R.id.tv_show_name)
        tv_show_name.isSelected = false
        tv_show_name.text = showName
        return view
    }

    private fun initDialogTab() {
        val tabInfos = spotTabInfo.data.mylist
        val category = spotTabInfo.data.category
        val mainHeight = binding.container.height
        // mainHeight is the container's measured height at the time of the post.
        dialogTab = DialogTab(requireActivity(), tabInfos, category, mainHeight)
        dialogTab?.onItemClickListener(object : DialogTabListener {
            // The new tab list is sent under "data". Only when isRef is true does it reload
            // everything, rebuilding tabs and the dialog; otherwise the save leaves the current
            // tabs as they are.
            override fun onTabsChanged(data: ArrayList<SpotTabInfo.TabInfo>, isRef: Boolean) {
                val params = HashMap<String, Any>()
                params["data"] = data
                SpotApi.saveMyChannel(params).subscribe({
                    if (it.success()) {
                        if (isRef) {
                            loadTabInfo()
                            ToastUtils.show("保存成功")
                        }
                    } else {
                        ToastUtils.show(it.msg)
                    }
                }, {
                    ToastUtils.show("存储标签失败" + it.message)
                    it.printStackTrace()
                })
            }

            override fun onTabClick(tabInfo: SpotTabInfo.TabInfo, position: Int) {
                // position is used directly as the tab index.
                val tabAt = binding.tabLayout.getTabAt(position)
                binding.tabLayout.selectTab(tabAt)
            }

            override fun onTabAdded(tabInfo: SpotTabInfo.TabInfo) {
                addTab(tabInfo)
            }

        })
    }

    /**
     * Appends one tab and its page at the same index, using the same fragment choice as
     * refreshTabs. It leaves spotTabInfo and the offscreen page limit as they were.
     */
    private fun addTab(tabInfo: SpotTabInfo.TabInfo) {
        val tabView = createTabView(tabInfo.show_name)
        val tabItem = binding.tabLayout.newTab().setCustomView(tabView)
        binding.tabLayout.addTab(tabItem)
        if (tabInfo.isSteel) {
            fragments.add(SteelQuotationFragment.newInstance(steelDataByBreed[tabInfo.item_name]))
        } else if (tabInfo.item_name == "指数") {
            fragments.add(IndexFragment())
        } else if (tabInfo.zq_type == 1 || tabInfo.zq_type == 2) {
            val spotCarFragment = SpotCarFragment()
            val bundle = Bundle()
            bundle.putSerializable("data", tabInfo)
            spotCarFragment.arguments = bundle
            fragments.add(spotCarFragment)
        } else {
            val spotListFragment = SpotListFragment()
            val bundle = Bundle()
            bundle.putSerializable("data", tabInfo)
            spotListFragment.arguments = bundle
            fragments.add(spotListFragment)
        }
        vpAdapter.notifyDataSetChanged()
    }

}
