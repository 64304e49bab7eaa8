/*
 * Hosts the quotation home screen: a three-page ViewPager2 (collection, spot, futures) switched by
 * three tab labels, plus a header that shows today's inbox notices and a search box toggled by bus
 * messages. onCreateView wires things in a fixed order: the WsMsg subscription, then the listeners
 * that create the pager adapter over the shared fragments list, then the first pages with tab 1
 * selected, then a refresh that swaps in new pages when online. selectTab keeps currentTab, label
 * styling and the pager position in step, and the page callback feeds back into it. loadNotice
 * fetches notices, show renders them, and the read state is kept in SpUtils.
 */
package com.lanlenix.price.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.api.NewsApi2
import app.ui.binding.HomeBinding2
import app.ui.binding.SingleTextBinding
import com.luck.picture.lib.R
import com.lanlenix.information.activity.InfoDetailActivity
import com.lanlenix.model.proto.Newscenter
import com.lanlenix.model.rxbus.WsMsg
import com.lanlenix.price.fragment.collection.CollectionMainFragment
import com.lanlenix.price.fragment.spot.SpotBaseFragment
import com.lanlenix.quotation.fragment.FutureFragment
import com.lanlenix.search.QuotaSearchActivity
import com.lanlenix.utils.ActivityUtils
import com.lanlenix.utils.AnalyticsTracker
import com.lanlenix.utils.ColorUtils2
import com.lanlenix.utils.NetworkUtils
import com.lanlenix.utils.SpUtils
import com.lanlenix.utils.ToastUtils
import com.lanlenix.utils.WeChatHelper
import datetime.DateUtils
import adapter.CollectionPagerAdapter
import com.lanlenix.utils.RxBus
import com.lanlenix.utils.RxSchedulers
import com.lanlenix.quotation.fragment.BaseFragment
import rx.subscriptions.CompositeSubscription
/**
 * 行情主页面
 */
class PriceMainFragment : BaseFragment() {

    private lateinit var binding: HomeBinding2
    /**
     * Index of the selected tab (0 collection, 1 spot, 2 futures); -1 means none, so the first
     * selectTab call always applies.
     */
    private var currentTab = -1

    private val disposables = CompositeSubscription()

    /**
     * Backing list for the pager, where the list position is the page index and matches the tab
     * index used by selectTab.
     */
    private val fragments = ArrayList<Fragment>()
    private lateinit var collectionFragment: CollectionMainFragment
    private lateinit var spotFragment: SpotBaseFragment
    private lateinit var futureFragment: FutureFragment
    private lateinit var vpAdapter: CollectionPagerAdapter
    /**
     * Id of the single notice shown in tabFourText; stays -1 until show displays exactly one
     * notice, and the close button saves it only when positive.
     */
    private var noticeId = -1L

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = HomeBinding2.inflate(layoutInflater)
        // Reset so that selectTab(1) in initFragments is not skipped when the view is created
        // again.
        currentTab = -1

        initEventBus()
        // Must run before initFragments and refreshFragments, because it creates vpAdapter, which
        // refreshFragments notifies, and attaches it before selectTab moves the pager.
        initListeners()
        initFragments()
        // Relies on the lateinit pages set by initFragments; when offline it leaves them in place.
        refreshFragments()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ends the WsMsg subscription so it no longer touches this view's binding.
        disposables.clear()
    }

    fun refreshFuture() {
        futureFragment.startTimeout()
    }

    fun updateFutureFragment(singleRefresh:Boolean) {
        // Forwards the refresh only while the futures tab is selected; calls at other times are
        // dropped.
        if (currentTab == 2) futureFragment.refreshData(singleRefresh)
    }

    fun selectTab(tab: Int) {
        // Stops the loop with onPageSelected: setting pager.currentItem below fires the callback
        // with the same index, which returns here. Example: tapping tabThreeText moves currentTab
        // from 1 to 2, the pager moves to 2, the callback calls selectTab(2) and stops.
        if (currentTab == tab) return
        currentTab = tab
        binding.tabOneText.typeface = if (currentTab == 0) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        binding.tabFiveText.typeface = if (currentTab == 1) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        binding.tabThreeText.typeface = if (currentTab == 2) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        // The selected label uses dp_20 and the others use dp_15; getDimension returns pixels,
        // hence COMPLEX_UNIT_PX.
        binding.tabOneText.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            if (currentTab == 0) resources.getDimension(R.dimen.dp_20) else resources.getDimension(R.dimen.dp_15)
        )
        binding.tabFiveText.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            if (currentTab == 1) resources.getDimension(R.dimen.dp_20) else resources.getDimension(R.dimen.dp_15)
        )
        binding.tabThreeText.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            if (currentTab == 2) resources.getDimension(R.dimen.dp_20) else resources.getDimension(R.dimen.dp_15)
        )
        binding.pager.currentItem = currentTab
    }

    fun refreshFutureTab() {
        futureFragment.stopTimeout()
    }

    /**
     * Returns to the collection tab; selectTab(0) changes nothing if that tab is already selected.
     */
    fun resetTab() {
        if (binding.pager != null && vpAdapter != null) {
            selectTab(0)
            binding.pager.currentItem = 0
        }
    }

    /**
     * Offline, the refresh layout stays visible so the user can pull to retry. Online, the three
     * pages are replaced with new instances at indices 0 to 2, keeping the tab-to-page mapping,
     * and the pager shows the new ones.
     */
    private fun refreshFragments() {
        // Stops the pull-to-refresh spinner on both the offline and the online path.
        binding.refreshLayout.isRefreshing = false
        if (!NetworkUtils.isNetworkAvailable(requireContext())) {
            ToastUtils.show("请检查网络")
            binding.refreshLayout.visibility = View.VISIBLE
            return
        } else {
            binding.refreshLayout.visibility = View.GONE
        }
        // Removes by reference, so the old instances leave the list from whatever slot they hold;
        // removing an absent item does nothing.
        fragments.remove(collectionFragment)
        fragments.remove(spotFragment)
        fragments.remove(futureFragment)
        collectionFragment = CollectionMainFragment()
        fragments.add(0, collectionFragment)
        spotFragment = SpotBaseFragment()
        fragments.add(1, spotFragment)
        futureFragment = FutureFragment()
        fragments.add(2, futureFragment)
        vpAdapter.notifyDataSetChanged()
    }

    private fun initEventBus() {
        //关闭滑动翻页功能
        binding.pager.isUserInputEnabled = false
        // Tapping the banner hides the search box; a later WsMsg with type 1 can show it again.
        binding.bannerImage.setOnClickListener {
            binding.searchBox.visibility = View.GONE
        }
        //根据ws消息显示或隐藏搜索框
        disposables.add(RxBus.getDefault().toObservable(WsMsg::class.java).compose(RxSchedulers.applySchedulers()).subscribe(
            RxSchedulers.subscriber { t ->
                run {
                    // Only ws == 0 messages count: type 0 hides the search box and type 1 shows
                    // it, and any other ws or type value is ignored.
                    when (t.ws) {
                        0 -> {
                            when (t.type) {
                                0 -> binding.searchBox.visibility = View.GONE
                                1 -> binding.searchBox.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }
        ))
    }

    private fun initFragments() {
        // Cleared first so that a view created again does not append a second set of pages.
        fragments.clear()
        collectionFragment = CollectionMainFragment()
        spotFragment = SpotBaseFragment()
        futureFragment = FutureFragment()
        fragments.add(collectionFragment)
        fragments.add(spotFragment)
        fragments.add(futureFragment)
        //设置预加载数量，全部预加载
        binding.pager.offscreenPageLimit = fragments.size
        //选中高亮TAB
        selectTab(1)
        //请求收件箱通知
        loadNotice()
    }

    fun onTabShown() {
    }

    //请求当天的消息通知并显示在顶部
    fun loadNotice() {
        //sp保存消息已读状态的时间戳
        val lastReadTime = SpUtils.getLongOrDefault(SpUtils.newestNoticeTimeKey, DateUtils.getDayStartMillis(System.currentTimeMillis()))
        // The window starts at lastReadTime if the user closed the notices earlier today, and
        // otherwise at the start of today; it ends now, with both ends in seconds. Example: if
        // closed today at 10:00, only notices after 10:00 are requested; if closed yesterday, the
        // whole of today is.
        NewsApi2.fetchNewsListWithNotice(
            99, 1, "91", "all",
            (if (DateUtils.isToday(
                    lastReadTime
                )
            ) lastReadTime else DateUtils.getDayStartMillis(System.currentTimeMillis())) / 1000,
            System.currentTimeMillis() / 1000, true
        ).subscribe(RxSchedulers.subscriber(::show))
    }

    private fun show(reply: Newscenter.GetNewsListReply) {
        // A non-zero code or an empty list leaves the header as it was.
        if (reply.codeMsg.code == 0L && (reply.data.listCount > 0)) {
            val item = reply.data.getList(0)
            //sp保存消息站内信id
            val curNoticeId = SpUtils.getLongOrDefault(SpUtils.newestNoticeIdKey, 0L)
            val size = reply.data.listList.size
            // A single notice is shown only if it was published today (pubDate is in seconds,
            // hence * 1000) and its id is higher than the last id the user closed; otherwise
            // nothing changes.
            if (size == 1) {
                //针对1篇消息的显示
                if (DateUtils.isToday(item.pubDate * 1000) && item.newsId > curNoticeId) {
                    noticeId = item.newsId
                    binding.tabFourText.text = item.title
                    binding.headerLayout.visibility = View.VISIBLE
                    binding.tabFourText.visibility = View.VISIBLE
                    binding.noticeFlipper.visibility = View.GONE
                    binding.tabFourText.isSelected = true
                }
            } else {
                //针对多篇消息的显示
                binding.noticeFlipper.visibility = View.VISIBLE
                binding.tabFourText.visibility = View.GONE
                binding.headerLayout.visibility = View.VISIBLE
                // Cleared before adding so that repeated loads do not stack old titles in the
                // flipper.
                binding.noticeFlipper.removeAllViews()
                reply.data.listList.forEach {
                    val singleTextBinding = SingleTextBinding.inflate(LayoutInflater.from(requireContext()))
                    singleTextBinding.secondaryText.text = it.title
                    singleTextBinding.secondaryText.setTextColor(ColorUtils2.getColor2(R.color.f5))
                    // Each row opens its own notice. noticeId is not set on this path, so closing
                    // the header afterwards saves only the read time.
                    singleTextBinding.secondaryText.setOnClickListener { _ ->
                        InfoDetailActivity.start(requireContext(), it.newsId)
                    }
                    binding.noticeFlipper.addView(singleTextBinding.root)
                }
                // Turns to the next notice every flipInterval (home2.xml).
                binding.noticeFlipper.startFlipping()
            }
        }
    }

    private fun initListeners() {
        //消息站内信的跳转详情页
        binding.tabFourText.setOnClickListener {
            // Opens the notice stored by show, which is -1 before any single notice has been
            // shown.
            InfoDetailActivity.start(requireContext(), noticeId)
        }
        //消息关闭设置已读
        binding.messageImage.setOnClickListener {
            //隐藏全部的显示
            binding.headerLayout.visibility = View.GONE
            //记录当前已读时间戳
            SpUtils.saveLong(SpUtils.newestNoticeTimeKey, System.currentTimeMillis())
            //记录当前已读消息站内信id
            if (noticeId > 0L) SpUtils.saveLong(SpUtils.newestNoticeIdKey, noticeId)
        }

        // Pull-to-refresh rebuilds the three pages, or shows the offline state again.
        binding.refreshLayout.setOnRefreshListener { refreshFragments() }

        binding.logoImage.setOnClickListener { WeChatHelper.openCustomerService(activity) }

        binding.avatarImage.setOnClickListener {
            AnalyticsTracker.getInstance().onEvent("行情", "点击搜索",  "查询")
            //搜索框
            ActivityUtils.startActivity(context, QuotaSearchActivity::class.java)
        }

        binding.tabOneText.setOnClickListener { selectTab(0) }
        binding.tabFiveText.setOnClickListener { selectTab(1) }
        binding.tabThreeText.setOnClickListener { selectTab(2) }

        val callback: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Keeps currentTab and the label styling in line with the page shown; the early
                // return in selectTab ends the loop that its own pager update starts.
                selectTab(if (position == 2) 2 else position)
            }
        }
        // The adapter is given the same fragments list that initFragments fills and
        // refreshFragments later changes.
        vpAdapter = CollectionPagerAdapter(this, fragments)
        binding.pager.adapter = vpAdapter
        binding.pager.registerOnPageChangeCallback(callback)
    }

    fun getCollectionItemCount(): Int {
        // Returns the selected tab of the current collectionFragment instance.
        return collectionFragment.currentTab
    }

    fun getCurrentTab(): Int {
        return currentTab
    }

    // Opens the futures page of the collection (like) tab.
    fun openLikeFuture() {
        // Switches the outer pager to the collection page first, then selects its inner tab 1.
        selectTab(0)
        collectionFragment.selectTab(1)
    }

    companion object {}
}
