/*
 * Shows two futures-list tabs, each page a FuturesListFragment given an int "type" argument chosen
 * from its tab title. onCreateView inflates the binding, builds the pager and tabs, then applies
 * an optional "type" string argument to pick the starting tab. Selecting a tab restyles its custom
 * view and moves the pager. No page-change listener is registered, so only the tabs drive the
 * pager.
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
import com.lanlenix.quotation.fragment.BaseFragment
import base.BaseFragmentPagerAdapter
import com.google.android.material.tabs.TabLayout
import app.ui.binding.TabPagerBinding
import tabview.TabViewFactory
import rx.subscriptions.CompositeSubscription
class FuturesTabFragment : BaseFragment() {
    private val subscriptions = CompositeSubscription()
    private var binding: TabPagerBinding? = null
    private val tabTitles = arrayListOf("推荐期商", "最新入驻")

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        binding = TabPagerBinding.inflate(layoutInflater)
        setupViewPager()
        // Runs after setupViewPager, so the tabs and their listener exist when an argument selects
        // one.
        selectTabFromArguments()
        return binding!!.root
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        subscriptions.unsubscribe()
    }

    private fun setupViewPager() {
        binding!!.partList.visibility = View.GONE
        val viewPager = binding!!.viewPager
        viewPager.adapter = FuturesPagerAdapter(childFragmentManager)
        // A limit of 3 is more than the two pages, so once created both pages stay alive while
        // switching tabs.
        viewPager.offscreenPageLimit = 3
        viewPager.setScrollEnabled(false)
        setupTabs()
    }

    private fun setupTabs() {
        for (i in 0 until tabTitles.size) {
            // TabViewFactory supplies the custom view; the listener below looks up relative_three
            // and indicator_tv inside it.
            binding!!.tabLayout.addTab(binding!!.tabLayout.newTab()
                .setCustomView(TabViewFactory.createTabView(requireContext(), i, tabTitles[i]))
                .setText(tabTitles[i]))
        }
        // This listener is added after the tabs, so the automatic selection of the first added tab
        // happens before it exists and does not run this styling.
        binding!!.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabSelected(tab: TabLayout.Tab) {
                val tabTv = tab.view.findViewById<TextView>(R.id.relative_three)
                tab.view.findViewById<TextView>(R.id.indicator_tv).visibility = View.VISIBLE
                tabTv.typeface = Typeface.DEFAULT_BOLD
                tabTv.isSelected = true
                // Tab index equals page index because tabs are added in tabTitles order and the
                // adapter reads the same list.
                binding!!.viewPager.currentItem = tab.getPosition()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    val tabTv = tab.view.findViewById<TextView>(R.id.relative_three)
                    val indicatorView = tab.view.findViewById<TextView>(R.id.indicator_tv)
                    indicatorView.visibility = View.GONE
                    tabTv.typeface = Typeface.DEFAULT
                    tabTv.isSelected = false
                }
            }

        })
    }

    private fun selectTabFromArguments() {
        // requireArguments throws if the fragment has no arguments bundle; an absent or empty
        // "type" leaves the pager on its first page.
        if (requireArguments().getString("type") != null && requireArguments().getString("type") != "") {
            // "0" sets the pager to page 0 without touching tab styling. "2" selects the second
            // tab, whose listener then styles it and moves the pager to page 1. Any other value
            // changes nothing.
            when (requireArguments().getString("type")) {
                "0" -> binding!!.viewPager.currentItem = 0
                "2" -> binding!!.tabLayout.getTabAt(1)?.select()
            }
        }
    }

    private inner class FuturesPagerAdapter(fm: FragmentManager) : BaseFragmentPagerAdapter(fm) {
        override fun getItem(i: Int): Fragment {
            val fragment = FuturesListFragment()
            val bundle = Bundle()
            // Example: position 1 holds the second title, so its list fragment gets type 2.
            // Position 0 falls to the default branch and gets type 0.
            when(tabTitles[i]) {
                "最新入驻" -> bundle.putInt("type", 2)
                "人气期商" -> bundle.putInt("type", 1)
                else -> bundle.putInt("type", 0)
            }

            fragment.arguments = bundle
            return fragment
        }

        override fun getCount(): Int {
            return tabTitles.size
        }

        override fun getPageTitle(i: Int): CharSequence {
            return tabTitles[i]
        }
    }
}
