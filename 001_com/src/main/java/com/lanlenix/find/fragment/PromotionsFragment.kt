/*
 * Shows a three-page tab screen in which a TabLayout of custom tab views and a ViewPager keep each
 * other in step. setupViewPagers attaches the pager adapter and both listeners before adding the
 * tabs. Picking a tab restyles its view and moves the pager to it, and swiping the pager drags the
 * indicator and then selects the matching tab. The inner adapter builds each page's child fragment
 * by matching the title string at that position.
 */
package com.lanlenix.find.fragment

import com.lanlenix.R

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.lanlenix.quotation.fragment.BaseFragment
import base.BaseFragmentPagerAdapter
import com.lanlenix.mine.fragment.AppTabsFragment
import com.lanlenix.mine.fragment.CouponListFragment
import com.lanlenix.mine.fragment.HomeFragment
import tabview.TabViewFactory
import app.binding.TabPagerBinding
import rx.subscriptions.CompositeSubscription
class PromotionsFragment : BaseFragment() {
    private var _binding: TabPagerBinding? = null
    /**
     * Throws if read before onCreateView has set _binding.
     */
    private val binding: TabPagerBinding get() = _binding!!
    /**
     * Cleared in onDestroy; in RxJava 1 a CompositeSubscription stays unsubscribed, so anything
     * added to it afterwards is unsubscribed at once.
     */
    val subscriptions = CompositeSubscription()
    val tabTitles = arrayOf("所有服务", "活动优惠", "我的优惠券")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = TabPagerBinding.inflate(layoutInflater)
        setupViewPagers()
        initExtras()
        return _binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        subscriptions.unsubscribe()
    }

    private fun initExtras() {
    }

    private fun setupViewPagers() {
        binding.pager.adapter = PromotionsPagerAdapter(childFragmentManager)
        // A limit of 3 is at least the page count minus one, so all three pages stay alive once
        // created.
        binding.pager.offscreenPageLimit = 3
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                //更新UI
                val tabNameView = tab.view.findViewById<TextView>(R.id.relative_three)
                // The custom view from TabViewFactory must contain both relative_three and
                // indicator_tv, or these lookups fail.
                val tabIndicator = tab.view.findViewById<TextView>(R.id.indicator_tv)
                tabIndicator.visibility = View.VISIBLE
                tabNameView.typeface = Typeface.DEFAULT_BOLD
                tabNameView.isSelected = true
                // If the pager moved first, onPageSelected has selected this tab, and setting the
                // same item again starts no second round.
                binding.pager.currentItem = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val tabNameView = tab.view.findViewById<TextView>(R.id.relative_three)
                val tabIndicator = tab.view.findViewById<TextView>(R.id.indicator_tv)
                tabIndicator.visibility = View.INVISIBLE
                tabNameView.typeface = Typeface.DEFAULT
                tabNameView.isSelected = false
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        binding.pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                // This only moves the tab indicator during a swipe. It does not select a tab;
                // onPageSelected does that once a page is selected.
                binding.tabLayout.setScrollPosition(position, positionOffset, true)
            }

            override fun onPageSelected(position: Int) {
                // Selecting a tab that is already selected only reaches the empty onTabReselected,
                // which ends the tab and pager callback cycle.
                binding.tabLayout.getTabAt(position)?.select()
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        // TabLayout selects the first tab added to an empty layout, so the listener above bolds
        // tab 0 during this loop.
        for ((index, title) in tabTitles.withIndex()) {
            binding.tabLayout.addTab(
                binding.tabLayout.newTab().setCustomView(
                    TabViewFactory.createTabView(requireContext(), index, title)
                )
            )
        }
    }

    inner class PromotionsPagerAdapter(
        fragmentManager: FragmentManager
    ) : BaseFragmentPagerAdapter(fragmentManager) {

        override fun getCount(): Int = tabTitles.size

        /**
         * The page is chosen by title, not index; for example, position 0 is "所有服务" and gets
         * AppTabsFragment with IS_CAN set to true.
         */
        override fun getItem(position: Int): Fragment {
            return when {
                tabTitles[position] == "活动优惠" -> {
                    HomeFragment.newInstance()
                }
                tabTitles[position] == "所有服务" -> {
                    val list = AppTabsFragment.newInstance()
                    val bundle = Bundle()
                    bundle.putBoolean("IS_CAN", true)
                    list.arguments = bundle
                    list
                }

                else -> {
                    CouponListFragment.newInstance()
                }
            }
        }

        override fun getPageTitle(position: Int): CharSequence {
            return tabTitles[position]
        }
    }
}
