/*
 * Shows three pages in a ViewPager2 with swiping turned off: a spot collection page and two
 * QuotationFragment pages that both get item_type 5 but different item names. Tab clicks, and the
 * pager's page callback, both go through selectTab, which redraws the tab header. The pages, the
 * adapter and one RxBus subscription are built on the first onResume after the view is created.
 * onDestroyView removes them and resets the flags, so the next view builds them again. The sort
 * labels step through fixed texts and send sort codes to the futures page.
 */
package com.lanlenix.price.fragment.collection

import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import databinding.CollectionMainBinding
import app.ui.binding.TwoImageItemBinding

import com.lanlenix.future.activity.FutureOpenGuideActivity
import com.lanlenix.future.activity.FutureResearchReportActivity
import com.lanlenix.future.activity.FutureVideoLearnActivity
import com.lanlenix.live.activity.NewBusinessLiveActivity
import com.lanlenix.mine.activity.FuturesListActivity
import com.lanlenix.quotation.fragment.QuotationFragment
import com.lanlenix.utils.ActivityUtils
import com.lanlenix.utils.BitmapUtils

import adapter.CollectionPagerAdapter

import com.lanlenix.utils.RxBus

import com.lanlenix.quotation.fragment.BaseFragment
import com.lanlenix.utils.Logger

class CollectionMainFragment : BaseFragment() {
    private lateinit var binding: CollectionMainBinding
    /**
     * Held so sort clicks and bus events can reach the futures page. It is null before
     * initFragments runs and after onDestroyView, so the sort handlers return early in those
     * windows.
     */
    private var futuresFragment: QuotationFragment? = null
    /**
     * Ensures that initFragments, and so the bus subscription, runs once per created view.
     */
    private var dataLoaded = false
    private val fragments = ArrayList<Fragment>()
    private lateinit var pagerAdapter: CollectionPagerAdapter
    /**
     * Wraps the unsubscribe call in a closure so onDestroyView can release the subscription
     * without keeping the subscription object itself.
     */
    private var busDisposer: (() -> Unit)? = null
    /**
     * -1 means no tab is selected, so the first selectTab(0) is not skipped by the same-tab check.
     */
    var currentTab = -1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CollectionMainBinding.inflate(layoutInflater)
        initBackground()
        initClickListeners()
        return binding.root
    }

    private fun initBackground() {
        val bg = TwoImageItemBinding.inflate(layoutInflater)
        // The inflated item layout is drawn into a bitmap, and that bitmap becomes the top area's
        // background.
        val bitmap = BitmapUtils.createBitmapFromView(bg.rootView, requireActivity())
        val drawable = BitmapDrawable(resources, bitmap).apply {
            // CLAMP stretches the edge pixels across any extra width, and REPEAT tiles the image
            // down any extra height.
            setTileModeXY(Shader.TileMode.CLAMP, Shader.TileMode.REPEAT)
            setDither(true)
        }
        binding.layoutTop.background = drawable
    }

    private fun initClickListeners() {
        // Tab 点击
        binding.layoutSpotTab.setOnClickListener { selectTab(0); binding.viewPager.setCurrentItem(0) }
        binding.layoutFuturesTab.setOnClickListener { selectTab(1); binding.viewPager.setCurrentItem(1) }
        binding.layoutProfitTab.setOnClickListener { selectTab(2); binding.viewPager.setCurrentItem(2) }

        // 功能按钮
        binding.btnFuturesList.setOnClickListener {
            ActivityUtils.startActivity(requireContext(), FuturesListActivity::class.java)
        }
        binding.btnVideoLearn.setOnClickListener {
            ActivityUtils.startActivity(requireContext(), FutureVideoLearnActivity::class.java)
        }
        binding.btnLive.setOnClickListener {
            NewBusinessLiveActivity.start(requireContext(), "期货")
        }
        binding.btnResearchReport.setOnClickListener {
            ActivityUtils.startActivity(requireContext(), FutureResearchReportActivity::class.java)
        }
        binding.btnOpenGuide.setOnClickListener {
            ActivityUtils.startActivity(requireContext(), FutureOpenGuideActivity::class.java)
        }

        // 排序
        binding.tvHoldingSort.setOnClickListener { onHoldingClick() }
        binding.tvChangeSort.setOnClickListener { onChangeToggleClick() }
    }

    private fun initFragments() {
        // The order in which pages are added sets the tab positions 0, 1 and 2 that selectTab
        // uses.
        fragments.add(SpotCollectionFragment())

        // Tab 1: 期货行情
        val futuresArgs = Bundle().apply {
            putInt("item_type", 5)
            putString("itemname", "期货")
        }
        futuresFragment = QuotationFragment().apply { arguments = futuresArgs }
        fragments.add(futuresFragment!!)

        // Tab 2: 盈亏
        val yinkuiArgs = Bundle().apply {
            putInt("item_type", 5)
            putString("itemname", "盈亏")
        }
        fragments.add(QuotationFragment().apply { arguments = yinkuiArgs })

        pagerAdapter = CollectionPagerAdapter(this, fragments)
        // With swiping off, the page only changes through the tab click handlers.
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.adapter = pagerAdapter
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                this@CollectionMainFragment.selectTab(if (position == 2) 2 else position)
            }
        })
        // A limit equal to the page count (3) keeps all pages alive once they are created.
        binding.viewPager.offscreenPageLimit = fragments.size

        // This always takes effect, because currentTab is still -1 here; it highlights the spot
        // tab.
        selectTab(0)

        // 监听 RxBus
        val subscription = RxBus.getDefault().toObservable(String::class.java).subscribe {
            if (it == "collectionRef") {
                futuresFragment?.onTabSelected()
            }
        }
        busDisposer = { subscription.unsubscribe() }
    }

    fun selectTab(pos: Int) {
        // A repeated position returns at once, so one tab change is applied only once. The futures
        // header shows only on tab 1. The indicators use INVISIBLE rather than GONE, so they keep
        // their space in the layout.
        if (currentTab == pos) return
        currentTab = pos

        binding.futuresHeader.visibility = if (currentTab == 1) View.VISIBLE else View.GONE
        binding.tvSpotTab.isSelected = currentTab == 0
        binding.tvFuturesTab.isSelected = currentTab == 1
        binding.tvProfitTab.isSelected = currentTab == 2

        binding.indicatorSpot.visibility = if (currentTab == 0) View.VISIBLE else View.INVISIBLE
        binding.indicatorFutures.visibility = if (currentTab == 1) View.VISIBLE else View.INVISIBLE
        binding.indicatorProfit.visibility = if (currentTab == 2) View.VISIBLE else View.INVISIBLE

        binding.tvSpotTab.setTypeface(if (currentTab == 0) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
        binding.tvFuturesTab.setTypeface(if (currentTab == 1) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
        binding.tvProfitTab.setTypeface(if (currentTab == 2) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
    }

    // 持仓量点击 — 排序
    private fun onHoldingClick() {
        Logger.info("-=-=======  持仓量点击。。。")
        if (futuresFragment == null) return
        var sortType = 1
        // The label steps through a cycle. For example, "持仓量" becomes "成交量" and sends 2, and "成交量"
        // becomes "日增仓" and sends 3. Any other text, including "日增仓", goes back to "持仓量" and sends
        // 1.
        val text = binding.tvHoldingSort.text.toString().trim()
        if (text == "持仓量") {
            sortType = 2
            binding.tvHoldingSort.text = "成交量"
        } else if (text == "成交量") {
            sortType = 3
            binding.tvHoldingSort.text = "日增仓"
        } else {
            binding.tvHoldingSort.text = "持仓量"
            sortType = 1
        }
        // This column passes 2 as the second argument, while the change column passes 1.
        futuresFragment?.applySortOrder(2, 2, sortType)
    }

    // 涨跌点击 — 排序
    private fun onChangeToggleClick() {
        if (futuresFragment == null) return
        Logger.info("-=-=======  tv_zhangdie    ==。。。")
        var sortType = 1
        val text = binding.tvChangeSort.text.toString().trim()
        // A two-state toggle: "涨跌" becomes "涨幅(%)" and sends 2, and any other text goes back to
        // "涨跌" and sends 1.
        if (text == "涨跌") {
            sortType = 2
            binding.tvChangeSort.text = "涨幅(%)"
        } else {
            sortType = 1
            binding.tvChangeSort.text = "涨跌"
        }
        futuresFragment?.applySortOrder(2, 1, sortType)
    }

    override fun onResume() {
        super.onResume()
        // Pages are built on the first resume after the view is created. Later resumes keep the
        // same fragments and the single bus subscription.
        if (!dataLoaded) {
            dataLoaded = true
            initFragments()
        }
    }

    override fun onDestroyView() {
        // The subscription is ended first, so that bus events arriving after teardown do not reach
        // a page that has been cleared. Resetting currentTab and dataLoaded lets the next view
        // rebuild the pages and select tab 0 again.
        busDisposer?.invoke()
        busDisposer = null
        // Removing the adapter lets the pager drop its pages before the list that holds them is
        // cleared.
        binding.viewPager.adapter = null
        fragments.clear()
        futuresFragment = null
        currentTab = -1
        dataLoaded = false
        super.onDestroyView()
    }

    companion object
}
