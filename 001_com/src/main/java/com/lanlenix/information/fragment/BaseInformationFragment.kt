/*
 * Hosts three pages (information list, quote page, live) in a ViewPager2 that cannot be swiped and
 * is switched by taps on the header. The selected tab's label is bold at 20dp and the others are
 * regular at 15dp. onCreateView styles the tabs, wires the listeners and adapter, and then fills
 * the shared fragments list, in that order. A bus subscription held while the view exists reacts
 * to "RefTheme" by reloading the header GIF and rebuilding the first two pages.
 */
package com.lanlenix.information.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.lanlenix.quotation.fragment.BaseFragment
import app.ui.binding.BannerPagerBinding
import com.lanlenix.utils.RxBus
import com.beizi.fusion.R
import com.bumptech.glide.Glide
import com.lanlenix.live.fragment.LiveFragment
import com.lanlenix.search.QuotaSearchActivity
import com.lanlenix.utils.AnalyticsTracker
import com.lanlenix.utils.DensityUtils
import com.lanlenix.utils.WeChatHelper
import adapter.CollectionPagerAdapter
import rx.Subscription

/**
 * 资讯首页主要用于承接，资讯列表，跟报价的容器
 */
class BaseInformationFragment : BaseFragment() {
    /**
     * Page list given to vpAdapter. It is filled by initFragments and rebuilt on a theme refresh.
     */
    private val fragments = ArrayList<Fragment>()

    /**
     * Index of the styled tab, where -1 means none. updateTabStyle uses it to skip repeated work.
     */
    private var currentTab: Int = -1

    private lateinit var vpAdapter: CollectionPagerAdapter
    private lateinit var informationFragment: InformationFragment
    private lateinit var choiceFragment: QuotePageFragment
    private lateinit var liveFragment: LiveFragment

    /**
     * Internal so that ResourceTarget can place the reloaded GIF into image2.
     */
    internal lateinit var binding: BannerPagerBinding

    /**
     * A non-null value means the bus subscription is live. It is created in onResume and released
     * in onDestroyView.
     */
    private var themeSubscription: Subscription? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = BannerPagerBinding.inflate(layoutInflater)
        initTabs()
        initListeners()
        initFragments()
        return binding.getRoot()
    }

    private fun initTabs() {
        // Reset so that updateTabStyle(0) is not skipped when the view is recreated while
        // currentTab still holds 0.
        currentTab = -1

        updateTabStyle(0)
        // Swiping is disabled, so pages change only through the header taps below.
        binding.viewPager2.isUserInputEnabled = false

        val requestBuilder = Glide
            .with(this)
            .asGif()
            .load(R.drawable.red)

        requestBuilder.into(binding.image1)
    }

    private fun updateTabStyle(pos: Int) {
        // Returns early for the current tab. This also makes the second call from onPageSelected
        // after a tap do nothing.
        if (currentTab == pos) {
            return
        }
        currentTab = pos
        binding.tv.setTypeface(if (currentTab == 0) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
        binding.tv1.setTypeface(if (currentTab == 1) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
        binding.tv2.setTypeface(if (currentTab == 2) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)

        // The sizes are converted to pixels here and passed with COMPLEX_UNIT_PX, so they are not
        // scaled twice. For pos 1, tv1 gets bold at 20dp and tv and tv2 get regular at 15dp.
        val largeSize = DensityUtils.dp2px(requireContext(), 20f)
        val smallSize = DensityUtils.dp2px(requireContext(), 15f)

        binding.tv.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            if (currentTab == 0) largeSize.toFloat() else smallSize.toFloat()
        )
        binding.tv1.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            if (currentTab == 1) largeSize.toFloat() else smallSize.toFloat()
        )
        binding.tv2.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            if (currentTab == 2) largeSize.toFloat() else smallSize.toFloat()
        )
    }

    private fun initListeners() {
        binding.image.setOnClickListener {
            WeChatHelper.openCustomerService(activity)
        }
        binding.image3.setOnClickListener {
            AnalyticsTracker.getInstance().onEvent("资讯","点击搜索","查询")

            QuotaSearchActivity.Launcher.start(requireContext(),1)
        }
        // Each tap styles the tab and moves the pager. The page callback then calls updateTabStyle
        // again, which the guard ignores.
        binding.title.setOnClickListener {
            updateTabStyle(0)
            binding.viewPager2.setCurrentItem(0)
        }
        binding.tv1.setOnClickListener {
            updateTabStyle(1)
            binding.viewPager2.setCurrentItem(1)
        }
        binding.root.setOnClickListener {
            updateTabStyle(2)
            binding.viewPager2.setCurrentItem(2)
        }

        // 该回调函数主要用于监听资讯首页Fragement的选择
        val callback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Position 2 maps to 2 and other positions pass through unchanged, so the tab
                // index always equals the page index.
                val currentTab = if (position == 2) 2 else position
                updateTabStyle(currentTab)
            }
        }

        // The adapter is given the list while it is still empty; initFragments adds the three
        // pages afterwards.
        vpAdapter = CollectionPagerAdapter(this, fragments)
        binding.viewPager2.adapter = vpAdapter
        binding.viewPager2.registerOnPageChangeCallback(callback)
    }

    private fun initFragments() {

        informationFragment = InformationFragment()
        choiceFragment = QuotePageFragment()
        liveFragment = LiveFragment()
        fragments.add(informationFragment)
        fragments.add(choiceFragment)
        fragments.add(liveFragment)
        // A limit of 3 keeps all three pages alive while they are off screen.
        binding.viewPager2.offscreenPageLimit = fragments.size
    }

    override fun onResume() {
        super.onResume()
        println("显示------------")
        // Kept while paused: SettingActivity posts "RefTheme" while this page is paused.
        themeSubscription = themeSubscription ?: RxBus.getDefault().toObservable(
            String::class.java
                ) .subscribe { event: String ->
            if (event == "RefTheme") {

                //刷新加载动图
                Glide
                    .with(this)
                    .asGif()
                    .load(R.drawable.red)
                    .into(ResourceTarget(this))

                // Only the information and quote pages are recreated; the existing liveFragment is
                // reused in third place.
                fragments.clear()

                informationFragment = InformationFragment()
                choiceFragment = QuotePageFragment()

                fragments.add(informationFragment)
                fragments.add(choiceFragment)
                fragments.add(liveFragment)

                vpAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * The subscription is dropped and nulled so that the next onResume after the view is recreated
     * subscribes again with the new binding.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        themeSubscription?.unsubscribe()
        themeSubscription = null
    }
}
