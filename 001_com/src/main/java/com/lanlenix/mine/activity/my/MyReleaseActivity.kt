/*
 * Shows the signed-in user's own content as two feed pages in a ViewPager, with a TabLayout above
 * it. initPreferences inflates the binding and calls setContentView, and every other hook reads
 * that binding, so it must run first. initData builds two BusinessFeedFragment instances with
 * their arguments and stores them in the fragments list, which PageAdapter serves by position.
 * Tabs and pages stay in step both ways: a swipe selects the matching tab, and a tab selection
 * restyles its custom view and moves the pager.
 */
package com.lanlenix.mine.activity.my

import com.lanlenix.R
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.business.search.BusinessFeedFragment
import app.ui.binding.TabsPagerBinding
import com.google.android.material.tabs.TabLayout
import com.lanlenix.base.BaseActivity
import com.lanlenix.model.manager.UserInfoManager
import com.lanlenix.view.other.TitleBar
import androidx.annotation.Keep
import tabview.TabViewFactory

@Keep
class MyReleaseActivity : BaseActivity() {
    private lateinit var binding: TabsPagerBinding
    /**
     * -1 means no header label has been chosen yet, so the first selectTab call with 0 or 1 always
     * applies the styling.
     */
    private var selectedIndex: Int = -1
    private lateinit var adapter: PageAdapter
    /**
     * The order of this list is the page order, and PageAdapter reads it directly, so initData
     * must fill it before the adapter is attached.
     */
    private var fragments: ArrayList<Fragment> = ArrayList()
    /**
     * One custom tab is created per entry in initView, and tab i is paired with page i in
     * fragments.
     */
    private var titles = arrayOf("我的帖子", "我的商品")

    override fun initBundle(extras: Bundle?) {}

    override fun initPreferences() {
        binding = TabsPagerBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun initListeners() {
        binding.layoutForumsQuestion.setOnClickListener(this::onMyPostsClick)
        binding.layoutForumsPe.setOnClickListener(this::onMyGoodsClick)
        // Selecting the tab here fires onTabSelected, which sets the same page again without
        // animation, so a swipe is not undone.
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, offset: Float, offsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                binding.tabLayout.selectTab(binding.tabLayout.getTabAt(position))
            }

        })

    }

    private fun onBackClicked(view: View) {
        this.finish()
    }

    /**
     * The header label and the pager are updated separately; the TabLayout then follows the pager
     * through onPageSelected.
     */
    private fun onMyPostsClick(view: View) {
        selectTab(0)
        binding.viewPager.currentItem = 0
    }

    private fun onMyGoodsClick(view: View) {
        selectTab(1)
        binding.viewPager.currentItem = 1
    }

    // Updates selection state, indicator visibility and typeface of the header labels
    private fun selectTab(index: Int) {
        // Tapping the already selected label returns here, so nothing is restyled.
        if (selectedIndex == index)
            return
        selectedIndex = index
        // The selected flag, the indicator and the bold typeface all use the same index test, so
        // only the group matching the index shows as active.
        binding.textForumsTime.isSelected = selectedIndex == 0
        binding.textForumsPlus.isSelected = selectedIndex == 1
        binding.textForumsAllPlus.isSelected = selectedIndex == 2
        binding.textForumsTimeUp.visibility = if (selectedIndex == 0) View.VISIBLE else View.INVISIBLE
        binding.textForumsPlusUp.visibility = if (selectedIndex == 1) View.VISIBLE else View.INVISIBLE
        binding.textForumsAllPlusUp.visibility = if (selectedIndex == 2) View.VISIBLE else View.INVISIBLE
        binding.textForumsTime.setTypeface(if (selectedIndex == 0) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
        binding.textForumsPlus.setTypeface(if (selectedIndex == 1) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
        binding.textForumsAllPlus.setTypeface(if (selectedIndex == 2) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
    }

    override fun initData() {
        // userId is asserted non-null below, so this screen throws if no user id is available.
        val userId = UserInfoManager.INS().userId

        val fragment1 = BusinessFeedFragment()
        val args1 = Bundle()
        args1.putInt("userId", userId!!)
        args1.putInt("type", 6)
        args1.putBoolean("showAdd", true)
        args1.putBoolean("isMy", true)
        fragment1.arguments = args1

        val fragment2 = BusinessFeedFragment()
        val args2 = Bundle()
        // The two pages share userId, showAdd and isMy. They differ only in type and in showEdit,
        // which only this second page gets.
        args2.putInt("userId", userId)
        args2.putInt("type", 5)
        args2.putBoolean("showEdit", true)
        args2.putBoolean("showAdd", true)
        args2.putBoolean("isMy", true)
        fragment2.arguments = args2

        fragments.add(fragment1)
        fragments.add(fragment2)

        adapter = PageAdapter(supportFragmentManager)
        binding.viewPager.adapter = adapter
        // Keeping as many offscreen pages as there are fragments holds both pages in memory while
        // switching.
        binding.viewPager.offscreenPageLimit = fragments.size

        val index = intent.getIntExtra("index", 0)
        // The requested start page is clamped to a valid position, so an extra of 5 opens page 1
        // and -1 opens page 0.
        binding.viewPager.currentItem = index.coerceIn(0, fragments.size - 1)

    }

    override fun initView() {
        TitleBar(this)
            .setSubtitle("我的发布")
            .setLeftClickListener(this::onBackClicked)
        binding.layoutForumsHz.visibility = View.GONE

        for (i in titles.indices) {
            // Both tab listeners look up relative_three and indicator_tv inside this view, so the
            // factory's layout must contain both ids.
            val tab = TabViewFactory.createTabView(this, i, titles[i])
            binding.tabLayout.addTab(binding.tabLayout.newTab().setCustomView(tab))
        }
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(selectedTab: TabLayout.Tab) {
                selectedTab.let { tab ->
                    val tv = tab.view.findViewById<TextView>(R.id.relative_three)
                    tab.view.findViewById<TextView>(R.id.indicator_tv).visibility = View.VISIBLE
                    tv.typeface = Typeface.DEFAULT_BOLD
                    tv.isSelected = true
                    // false jumps straight to the page without a smooth scroll.
                    binding.viewPager.setCurrentItem(tab.position, false)
                }

            }

            override fun onTabUnselected(unselectedTab: TabLayout.Tab) {
                unselectedTab.let { tab ->
                    val tv = tab.view.findViewById<TextView>(R.id.relative_three)
                    tab.view.findViewById<TextView>(R.id.indicator_tv).visibility = View.INVISIBLE
                    tv.typeface = Typeface.DEFAULT
                    tv.isSelected = false
                }
            }

            override fun onTabReselected(reselectedTab: TabLayout.Tab) {
            }

        })
    }

    /**
     * Inner class so it can read the activity's fragments list. The !! throws if no manager is
     * passed.
     */
    inner class PageAdapter(kFm: FragmentManager?) : FragmentPagerAdapter(kFm!!) {

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

    }
}
