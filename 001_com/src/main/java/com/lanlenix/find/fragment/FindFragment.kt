/*
 * Builds a tab strip and a matching view pager from a category list fetched from the server, and
 * picks one page fragment per category type. onCreateView inflates the binding, attaches the pager
 * and tab listeners, then calls refreshPage, which checks connectivity and either leaves the
 * refresh layout showing or requests the list. Only after a fetch returns does setupTabs add the
 * tabs and attach FindPagerAdapter. Tabs and pages both read findTypes in the same order, so tab i
 * and page i describe the same entry. onResume and onHiddenChanged find the current child page by
 * the tag the adapter builds and pass visibility events on to it.
 */
package com.lanlenix.find.fragment

import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import adapter.FragmentTabAdapter
import app.business.search.MeetingListFragment
import app.network.ApiCallback
import app.network.ApiConfig
import app.network.UserApi
import app.ui.binding.TabPageBinding
import com.android.volley.VolleyError
import com.luck.picture.lib.R as PictureR
import com.lanlenix.R
import com.lanlenix.live.fragment.LiveFragment
import com.lanlenix.model.FindTypeList
import com.lanlenix.utils.AppConstants
import com.lanlenix.utils.NetworkUtils
import com.lanlenix.utils.ToastUtils
import com.lanlenix.view.other.SmmTabLayout
import hybrid.HybridWebFragment as HybridFragment
import com.lanlenix.quotation.fragment.BaseFragment
import rx.subscriptions.CompositeSubscription
import com.lanlenix.utils.SpUtils
class FindFragment : BaseFragment() {
    /**
     * Set in onCreateView; requireBinding dereferences it with !!, so any access before inflation
     * throws.
     */
    private var binding: TabPageBinding?=null
    private val requireBinding: TabPageBinding
        get() = binding!!
    /**
     * Stays null until setupTabs runs after a fetch, which is why onResume and onHiddenChanged
     * reach it through ?. and then look up a null tag.
     */
    private var pagerAdapter: FindPagerAdapter?=null
    /**
     * Optional listener that refreshPage calls each time the network is available, before the
     * category list is requested.
     */
    private var noNetCallBack: NoNetCallBack?=null

    /**
     * Moving the pager to page 0 fires onPageSelected when the page actually changes, and that
     * listener selects the first tab to match.
     */
    fun selectFirstPage() {
        val data=requireBinding.viewPager
        data.currentItem = 0
    }

    interface NoNetCallBack {
        fun reload()
    }

    fun setNoNetCallBack(noNetCallBack: NoNetCallBack) {
        this.noNetCallBack = noNetCallBack
    }

    /**
     * Adds one tab per findTypes entry in list order, so tab index equals pager position; the
     * entry name picks one of three custom tab layouts. Must run after findTypes is filled,
     * because the offscreen limit and the adapter count are both read from the list here.
     */
    private fun setupTabs() {
        requireBinding.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE)
        requireBinding.tabLayout.setTabIndicatorWidth(30)
        requireBinding.tabLayout.setDrawIndicatorbackground(false)
        var index = 0
        // Stays -1 when no entry carries the renamed name; for names [A, "期货开户", B] it ends as 1.
        var futureOpenIndex = -1
        for (type in findTypes) {
            when (type.name) {
                "直播" -> {
                    requireBinding.tabLayout.addTab(
                        requireBinding.tabLayout.newTab().setCustomView(R.layout.custom_find_live_tab).setText(type.name)
                            .setIcon(R.mipmap.icon_find_live)
                    )
                }
                "期货开户" -> {
                    // Matches the name that fetchFindTypes assigns to any entry whose name
                    // contains "期商推荐".
                    futureOpenIndex = index
                    requireBinding.tabLayout.addTab(
                        requireBinding.tabLayout.newTab().setCustomView(R.layout.custom_find_act_tab).setText(type.name)
                    )
                }
                else -> {
                    requireBinding.tabLayout.addTab(
                        requireBinding.tabLayout.newTab().setCustomView(R.layout.custom_common_tab).setText(type.name)
                    )
                }
            }
            index++
        }
        BitmapFactory.decodeResource(resources, R.drawable.tab_selector)

        requireBinding.tabLayout.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            val tabLayout = binding!!.tabLayout
            val tabStrip = tabLayout.getChildAt(0) as ViewGroup
            val tabCount = tabStrip.childCount
            for (i in 0 until tabCount) {
                if (i == futureOpenIndex) {
                }
            }
        }

        // A limit equal to the page count keeps every visited page alive instead of destroying it
        // when the user moves away.
        requireBinding.viewPager.setOffscreenPageLimit(findTypes.size)
        pagerAdapter = FindPagerAdapter(childFragmentManager)
        requireBinding.viewPager.adapter = pagerAdapter
    }

    /**
     * Maps findTypes[position].type to a page. Types 6, 7, 8 and unknown types all build the same
     * hybrid fragment with type 1 and module "mall", differing only in the url. Types 5 and 9 both
     * build a meeting list, with first argument 0 and 2 respectively.
     */
    inner class FindPagerAdapter(fm: FragmentManager) : FragmentTabAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            when (findTypes[position].type) {
                2 -> {
                    return ServicesTabFragment()
                }
                3 -> {
                    return OpenFutureFragment()
                }
                4 -> {
                    //直播
                    return LiveFragment()
                }
                5 -> {
                    //会议列表
                    return MeetingListFragment.newInstance(
                        0,
                        "android-发现-会展列表"
                    )!!
                }
                6 -> {
                    val bundle = Bundle()
                    bundle.putInt("type", 1)
                    bundle.putString("module", "mall")
                    // The stored token is appended as a query parameter, so the url is built once
                    // when the page is created and does not change if the token changes later.
                    bundle.putString("url", ApiConfig.otcLandingUrl + "?token=" + SpUtils.getString("token"))
                    val webFragment = HybridFragment()
                    webFragment.setArguments(bundle)
                    return webFragment
                }
                7 -> {
                    val bundle = Bundle()
                    bundle.putInt("type", 1)
                    bundle.putString("module", "mall")
                    bundle.putString("url", AppConstants.buildUrl(AppConstants.FIND_PAGE_PATH))
                    val webFragment = HybridFragment()
                    webFragment.setArguments(bundle)
                    return webFragment
                }
                8 -> {
                    val bundle = Bundle()
                    bundle.putInt("type", 1)
                    bundle.putString("module", "mall")
                    bundle.putString("url", AppConstants.FIND_PAGE_URL)
                    val webFragment = HybridFragment()
                    webFragment.setArguments(bundle)
                    return webFragment
                }
                9 ->                 //考察团列表
                    return MeetingListFragment.newInstance(
                        2,
                        "android-发现-考察团列表"
                    )!!
                else -> {
                    val bundle = Bundle()
                    bundle.putInt("type", 1)
                    bundle.putString("module", "mall")
                    // Unknown type values fall back to the entry's mark field as the page url.
                    bundle.putString("url", findTypes.get(position).mark)
                    val webFragment = HybridFragment()
                    webFragment.setArguments(bundle)
                    return webFragment
                }
            }
        }

        /**
         * onHiddenChanged and onResume build the tag for the current position through this method,
         * e.g. position 2 gives "quotation:2", and look it up in childFragmentManager.
         */
        override fun makeFragmentName(id: Long): String {
            return "quotation:$id"
        }

        override fun getCount(): Int {
            return findTypes.size
        }
    }

    /**
     * Unsubscribed in onDestroy.
     */
    private val disposables = CompositeSubscription()
    /**
     * Filled by fetchFindTypes with entries whose selector is 1; setupTabs, the adapter and
     * onPageSelected all index into it by position.
     */
    private val findTypes = ArrayList<FindTypeList.FindType>()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding= TabPageBinding.inflate(layoutInflater)
        // Listeners are attached before refreshPage so they are already in place when setupTabs
        // later adds the tabs and the adapter.
        setupListeners()
        refreshPage()
        return requireBinding.rootLayout
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.unsubscribe()
    }

    /**
     * Only the current page is notified: an OpenFutureFragment receives the hidden flag, while a
     * hybrid page is refreshed on both hide and show.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        val tag: String? = pagerAdapter?.makeFragmentName(requireBinding.viewPager.currentItem.toLong())
        val f= childFragmentManager.findFragmentByTag(tag)
        if (f is OpenFutureFragment) {
            f.onHiddenChanged(hidden)
        } else if (f is HybridFragment) {
            f.refresh()
        }
    }

    /**
     * Only an OpenFutureFragment on the current page is told about the resume; other page types
     * get nothing from here.
     */
    override fun onResume() {
        super.onResume()
        val tag =
            pagerAdapter?.makeFragmentName(requireBinding.viewPager.currentItem.toLong())
        val f = childFragmentManager.findFragmentByTag(tag)
        if (f is OpenFutureFragment) {
            f.onParentResume()
        }
    }

    /**
     * Stops the pull indicator first. Offline, it shows a toast and keeps the refresh layout
     * visible so the user can pull again; online, it hides the layout, notifies noNetCallBack,
     * then fetches.
     */
    private fun refreshPage() {
        requireBinding.refreshLayout.setRefreshing(false)
        if (!NetworkUtils.isNetworkAvailable(requireContext())) {
            ToastUtils.show("请检查网络")
            requireBinding.refreshLayout.setVisibility(View.VISIBLE)
        } else {
            requireBinding.refreshLayout.setVisibility(View.GONE)
            if (null != noNetCallBack) {
                noNetCallBack!!.reload()
            }
            reloadFindTypes()
        }
    }

    private fun reloadFindTypes() {
        fetchFindTypes()
    }

    /**
     * On code 0, renames entries by substring so setupTabs can match fixed names, then keeps those
     * with selector 1. The checks run in sequence, so a later match overwrites an earlier one: a
     * name containing both "会议" and "CLNB" ends as "新能源展". setupTabs is called for any successful
     * response, including a non-zero code, and then builds from whatever findTypes already holds.
     */
    private fun fetchFindTypes() {
        UserApi.getFindTypeList(object : ApiCallback<Any> {
            override fun onSuccess(data: Any) {
                val rst = data as FindTypeList
                if (rst.code == 0) {
                    rst.data?.forEach {
                        if(it.name.contains("期商推荐")) {
                            it.name="期货开户"
                        }
                        if(it.name.contains("会议")) {
                            it.name="会展"
                        }
                        if(it.name.contains("CLNB")) {
                            it.name="新能源展"
                        }
                        // Entries with any selector other than 1 are dropped.
                        when (it.selector) {
                            1 -> {
                                findTypes.add(it)
                            }
                        }
                    }
                }
                setupTabs()
            }

            override fun onError(error: VolleyError) {
                // Shows the refresh layout so a pull can retry through refreshPage.
                ToastUtils.show("加载失败，请下拉重试")
                binding?.refreshLayout?.setVisibility(View.VISIBLE)
            }
        })
    }

    /**
     * Page changes select the matching tab, and tab selection moves the pager, so the two
     * listeners keep tab and page in step whichever side changes first.
     */
    private fun setupListeners() {
        requireBinding.viewPager.setIsScroll(false)
        requireBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                arg0: Int,
                arg1: Float,
                arg2: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Ignores positions that have no matching entry in findTypes.
                if (position >= findTypes.size) {
                    return
                }
                val tab: SmmTabLayout.Tab? = requireBinding.tabLayout.getTabAt(position)

                tab?.select()

                if (requireBinding.tabLayout.getTabAt(position) != null) {
                    val selectedTab = requireBinding.tabLayout.getTabAt(position)!!
                    selectedTab.setText(selectedTab.text)
                }
            }

            override fun onPageScrollStateChanged(arg0: Int) {
            }
        })

        requireBinding.tabLayout.addOnTabSelectedListener(object : SmmTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: SmmTabLayout.Tab) {
                binding!!.viewPager.setCurrentItem(tab.getPosition())
                // adjusting the text size and font size
                val view = tab.getCustomView()
                if (view != null) {
                    // Each custom tab layout must contain a TextView with android.R.id.text1;
                    // otherwise findViewById returns null and the cast throws.
                    val tab1 = view.findViewById<View>(android.R.id.text1) as TextView
                    tab1.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(PictureR.dimen.dp_20)
                    )
                    tab1.setTypeface(Typeface.DEFAULT_BOLD)
                }
            }

            override fun onTabReselected(tab: SmmTabLayout.Tab) {}
            // Restores the dp_15 size and regular weight, undoing what onTabSelected applied with
            // dp_20 and bold.
            override fun onTabUnselected(tab: SmmTabLayout.Tab) {
                val view = tab.getCustomView()
                if (view != null) {
                    val tab1 = view.findViewById<View>(android.R.id.text1) as TextView
                    tab1.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(PictureR.dimen.dp_15)
                    )
                    tab1.setTypeface(Typeface.DEFAULT)
                }
            }
        })
        // Pulling down reruns refreshPage, which repeats the connectivity check and the fetch.
        requireBinding.refreshLayout.setOnRefreshListener { refreshPage() }
    }
}
