/*
 * Shows three tabs backed by a ViewPager: an AppTabFragment page, an OffersFragment page and a
 * CouponListFragment page, each chosen by its title in the adapter. Tab and pager listeners are
 * linked both ways. Choosing a tab moves the pager, and dragging or settling on a page moves the
 * indicator and selects the matching tab. Tabs are added in tabTitles order, so tab index and page
 * index match.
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
import com.lanlenix.quotation.fragment.BaseFragment
import base.BaseFragmentPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.lanlenix.mine.fragment.AppTabFragment
import com.lanlenix.mine.fragment.CouponListFragment
import com.lanlenix.mine.fragment.OffersFragment
import app.ui.binding.TabPagerLayoutBinding
import tabview.TabViewFactory
import rx.subscriptions.CompositeSubscription
class ServicesTabFragment : BaseFragment() {
    private val subscriptions = CompositeSubscription()
    private var binding: TabPagerLayoutBinding? = null
    private val tabTitles = arrayOf(
        "所有服务",
        "活动优惠",
        "我的优惠券"
    )

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        binding = TabPagerLayoutBinding.inflate(
            layoutInflater
        )
        setupPagerAndTabs()
        applyArguments()
        return binding!!.rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        subscriptions.unsubscribe()
    }

    private fun applyArguments() {
    }

    private fun setupPagerAndTabs() {
        binding!!.pager.setAdapter(ServicesPagerAdapter(childFragmentManager))
        // A limit of 3 with three pages keeps every page alive once it has been created.
        binding!!.pager.setOffscreenPageLimit(3)
        // This listener is registered before any tab exists, so when the first added tab is
        // selected automatically, this listener already styles it.
        binding!!.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}
            override fun onTabSelected(tab: TabLayout.Tab) {
                val tabTv = tab.view.findViewById<TextView>(R.id.relative_three)
                val indicatorView = tab.view.findViewById<TextView>(R.id.indicator_tv)
                indicatorView.visibility = View.VISIBLE
                tabTv.typeface = Typeface.DEFAULT_BOLD
                tabTv.isSelected = true
                binding!!.pager.currentItem = tab.getPosition()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val tabTv = tab.view.findViewById<TextView>(R.id.relative_three)
                val indicatorView = tab.view.findViewById<TextView>(R.id.indicator_tv)
                // INVISIBLE rather than GONE keeps the indicator's space, so the tab's size does
                // not change between selected and unselected.
                indicatorView.visibility = View.INVISIBLE
                tabTv.typeface = Typeface.DEFAULT
                tabTv.isSelected = false
            }
        })
        binding!!.pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, f: Float, i1: Int) {
                // Moves the tab indicator along with the drag; true also updates which tab text
                // shows as selected.
                binding!!.tabLayout.setScrollPosition(i, f, true)
            }

            override fun onPageSelected(i: Int) {
                // Selecting the tab fires onTabSelected, which sets currentItem to the page
                // already showing, so the exchange stops there.
                binding!!.tabLayout.getTabAt(i)?.select()
            }

            override fun onPageScrollStateChanged(i: Int) {}
        })
        for (i in tabTitles.indices) {
            val title = tabTitles[i]
            // The custom view from TabViewFactory must contain relative_three and indicator_tv,
            // because both tab callbacks look them up by id.
            val tab = binding!!.tabLayout.newTab().setCustomView(TabViewFactory.createTabView(requireContext(), i, title))
            binding!!.tabLayout.addTab(tab)
        }
    }

    private inner class ServicesPagerAdapter(fm: FragmentManager) : BaseFragmentPagerAdapter(fm) {
        override fun getItem(i: Int): Fragment {
            // Pages are matched by title text, so renaming an entry in tabTitles changes which
            // fragment that position gets.
            if (tabTitles[i] == "活动优惠") {
                return OffersFragment.newInstance()
            } else if (tabTitles[i] == "所有服务") {
                val fragment: Fragment = AppTabFragment.newInstance()
                val bundle = Bundle()
                // Only the AppTabFragment page receives an arguments bundle, with IS_CAN set to
                // true.
                bundle.putBoolean("IS_CAN", true)
                fragment.arguments = bundle
                return fragment
            } else {
                // Any title other than the first two, here the third, gets the coupon list.
                return CouponListFragment.newInstance()
            }
        }

        override fun getCount(): Int {
            // This count is fixed at 3 to match the three entries in tabTitles. Adding a title
            // also requires changing it.
            return 3
        }

        override fun getPageTitle(i: Int): CharSequence {
            return tabTitles[i]
        }
    }
}
