/*
 * Shows a paged list of news flashes grouped under date headers, with pull-to-refresh, load-more,
 * and per-item play and share buttons. loadNews fetches 20 items for the current page from
 * NewsApi2. convertProfiles turns them into adapter rows, adding a date row whenever the publish
 * day changes. The success handler then either replaces or appends the adapter data. The page
 * counter, newsItems and dateKeys are shared by refresh, load-more and the request callbacks, so
 * page must be set before loadNews runs.
 */
package com.lanlenix.information.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanlenix.R
import com.lanlenix.information.adapter.NewInfoFastNewsAdapter
import com.lanlenix.model.news.FastNewsInfo
import com.lanlenix.model.proto.Newscenter
import com.lanlenix.utils.NewsletterUtils
import app.api.NewsApi2
import app.network.ApiConfig
import app.ui.binding.RefreshListBinding2
import app.ui.placeholder.PlaceholderView
import com.lanlenix.information.adapter.RecyclerViewConfig
import rx.subscriptions.CompositeSubscription
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.lanlenix.utils.SpUtils

/**
 * 快讯fragment
 */
class NewInfoFastNewsFragment : BaseListFragment() {
    private var page = 1
    /**
     * Day keys already emitted as header rows, in order. Only the last one is compared, so a
     * header appears whenever an item's day differs from the previous item's day.
     */
    private val dateKeys = ArrayList<String>()
    fun reload() {
        loadNews()
    }

    /**
     * Same reset as pull-to-refresh: drop the held rows and restart from page 1.
     */
    override fun refresh() {
        newsItems.clear()
        page = 1
        loadNews()
        binding.refreshLayout.isRefreshing = false
    }

    private var totalCount = 0

    /**
     * Mirror of the adapter's rows, date headers included, so click positions index into it. Its
     * emptiness also decides whether a failed load shows the error placeholder.
     */
    private val newsItems = ArrayList<FastNewsInfo>()
    private val disposables = CompositeSubscription()
    /**
     * Builds the day key used both for grouping and as header text; the weekday name follows the
     * Chinese locale.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd EEEE", Locale.CHINA)
    private lateinit var emptyView : PlaceholderView
    private lateinit var adapter: NewInfoFastNewsAdapter
    private lateinit var binding : RefreshListBinding2
    private fun setupViews() {
        emptyView = PlaceholderView(binding.emptyLayout)
        adapter = NewInfoFastNewsAdapter(ArrayList<FastNewsInfo>())
        // 初始化 VIP 解锁状态
        adapter.vipUnlocked = SpUtils.isVip()
        binding.listView.layoutManager = LinearLayoutManager(requireContext())
        binding.listView.adapter = adapter
        binding.listView.addItemDecoration(
            RecyclerViewConfig.Builder(0)
                .customDivider(false)
                .showDivider(false)
                .build()
        )


        //资讯 item 按钮点击
        adapter.setOnItemChildClickListener { _, itemView, position ->
            val tmp = newsItems.getOrNull(position) ?: return@setOnItemChildClickListener
            // The position counts header rows too, since newsItems holds the same rows as the
            // adapter.
            val item = tmp.data as Newscenter.NewsProfile
            when (itemView.id) {
                //听消息
                R.id.btnPlay -> NewsletterUtils.playTtsWithPermission(requireActivity(), item.newsId,newsItems)

                //分享资讯
                R.id.btnShare -> {
                    // VIP 内容权限检查
                    if (item.isVip && !adapter.vipUnlocked) {
                        // For a locked VIP item, log the subscribe event and open the subscription
                        // screen instead of sharing.
                        com.lanlenix.utils.AnalyticsTracker.getInstance().onEvent("资讯", "订购", "资讯快递会员")
                        com.lanlenix.found.activity.information.Found_InformationExpressActivity.start(requireContext())
                        return@setOnItemChildClickListener
                    }
                    NewsletterUtils.shareNews(requireActivity(),item.title,item.profile,ApiConfig.liveDetailUrl + item.newsId,item.pubDate,item.picUrls)
                }
            }
        }
        adapter.setEnableLoadMore(true)
        adapter.setOnLoadMoreListener(
            {
                // page is advanced before the check, so (page - 1) * 20 is the number of items
                // already requested. With totalCount 45, moving to page 3 gives 40 < 45 and loads;
                // moving to page 4 gives 60, which ends loading.
                page++
                if ((page - 1) * 20 < totalCount) {
                    com.lanlenix.utils.AnalyticsTracker.getInstance().onEventWithDuration("资讯", "滑动", "快讯", page.toLong())
                    loadNews()
                } else {
                    Toast.makeText(activity, "亲!没有更多数据了.", Toast.LENGTH_SHORT).show()
                    adapter.loadMoreEnd()
                }
            },
            binding.listView
        )

        binding.refreshLayout.setOnRefreshListener {
            newsItems.clear()
            page = 1
            loadNews()
            binding.refreshLayout.isRefreshing = false
        }

        // The new-count banner also works as a shortcut back to the first page and the top of the
        // list.
        binding.emptyText.setOnClickListener {
            page = 1
            loadNews()
            binding.listView.scrollToPosition(0)
        }
    }

    private fun convertProfiles(profiles: List<Newscenter.NewsProfile>): ArrayList<FastNewsInfo> {
        val result = ArrayList<FastNewsInfo>()
        // A first-page result starts a fresh list: old rows and day keys are dropped, the
        // inherited callback is notified and the new-count banner is hidden.
        if (page == 1) {
            newsItems.clear()
            dateKeys.clear()
            callback.onEvent()
            showNewCount(0)
        }
        for (profile in profiles) {
            // pubDate is in seconds; multiplying by 1000 gives the milliseconds Date expects.
            val key = dateFormat.format(Date(profile.pubDate * 1000))
            if (dateKeys.size != 0
                && key == dateKeys[dateKeys.size - 1]
            ) {
                //相同日期 不重复添加头添加日期
                FastNewsInfo().let {
                    it.data = profile
                    result.add(it)
                }
                continue
            }
            // For a new day, emit a header row holding the key string, then the item row. Two
            // items on the same day therefore give three rows: one header plus both items.
            dateKeys.add(key)

            val dateTitle = key
            FastNewsInfo().let {
                it.data = dateTitle
                result.add(it)
            }

            FastNewsInfo().let {
                it.data = profile
                result.add(it)
            }
        }
        println(result.size)
        return result
    }

    private fun loadNews() {
        // Captured so the success handler restores the page this request was made for.
        val requestPage = page
        // Asks for 20 items of the current page in the inherited category. The last argument is
        // true only while no rows are held.
        disposables.add(NewsApi2.fetchNewsListFiltered(20, page, "94", category, 0L, 0L, newsItems.isEmpty())
            .subscribe(
                {
                    if (it.codeMsg.code == 0L) {
                        page = requestPage
                        val resultList = convertProfiles(it.data.listList)
                        val newsCount = it.data.listList.size
                        // A page shorter than 20 means the server has nothing further, so
                        // load-more is closed.
                        if (newsCount < 20) {
                            adapter.loadMoreEnd(true)
                        } else {
                            adapter.loadMoreComplete()
                        }
                        if (page == 1) {
                            adapter.setNewData(resultList)
                        } else {
                            adapter.addData(resultList)
                        }
                        newsItems.addAll(resultList)
                        totalCount = it.data.count.toInt()
                    } else {
                        // Undo the increment made by load-more so the next scroll asks for the
                        // same page again.
                        if (page > 1) page--
                        adapter.loadMoreComplete()
                        if (newsItems.isEmpty())
                            emptyView.showError("加载失败", "重试") { loadNews() }
                    }
                },
                { e ->
                    e.printStackTrace()
                    if (page > 1) page--
                    adapter.loadMoreComplete()
                    binding.refreshLayout.isRefreshing = false
                    binding.refreshLayout.setLoading(false)
                    if (newsItems.isEmpty())
                        emptyView.showError("加载失败", "重试") { loadNews() }
                }
            ))
    }

    fun showNewCount(count: Int) {
        if (binding.emptyText == null) return

        // emptyText serves as a banner announcing new items; a count of zero or less hides it.
        if (count > 0) {
            binding.emptyText.visibility = View.VISIBLE
            binding.emptyText.text = "有" + count + "条新快讯"
        } else {
            binding.emptyText.visibility = View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding must exist before setupViews wires the list, adapter and listeners, and
        // before the first load uses them.
        binding = RefreshListBinding2.inflate(layoutInflater)
        setupViews()
        reload()
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        // Unsubscribing the composite cancels requests still in flight, so their callbacks no
        // longer run after the fragment is detached.
        disposables.unsubscribe()
    }

    override fun onResume() {
        super.onResume()
        // 每次恢复时刷新 VIP 状态
        adapter.vipUnlocked = SpUtils.isVip()
    }
}
