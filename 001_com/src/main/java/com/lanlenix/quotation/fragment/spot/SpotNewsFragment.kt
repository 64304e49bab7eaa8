/*
 * Shows one paged RecyclerView list whose data source and adapter are chosen by type: price news
 * (0), the same news wrapped in FastNewsInfo for the fast-news layout (1), or meetings (2).
 * Parameters come from setParams or from the arguments Bundle read in onCreate. onViewCreated
 * builds only the adapter for that type and then starts the first load. loadData blocks
 * overlapping requests with loading, resets paging on refresh and sends the request to one request
 * method; each subscription is kept in disposables until the view is destroyed. setupAdapters must
 * run before loadData, because the callbacks use the lateinit adapter for the current type.
 */
package com.lanlenix.quotation.fragment.spot

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlenix.quotation.fragment.BaseFragment
import com.lanlenix.information.activity.InfoDetailActivity
import com.lanlenix.model.news.FastNewsInfo
import com.lanlenix.model.news.NewsItem
import com.lanlenix.utils.NewsletterUtils
import com.lanlenix.utils.ToastUtils
import com.lanlenix.view.other.EmptyViewFactory

import app.api.AppCenterApi
import app.api.NewsApi
import app.network.ApiConfig
import app.ui.binding.RecyclerListBinding4
import datetime.DateUtils

import rx.Subscription
import rx.subscriptions.CompositeSubscription
import com.lanlenix.utils.Logger
/**
 * SpotNewsFragment - 现货资讯/快讯/会议列表Fragment
 *
 * 根据 type 区分加载不同数据源。
 */
class SpotNewsFragment : BaseFragment() {

    companion object

    /**
     * Values other than 0, 1 or 2 leave every adapter unset, and loadData returns without sending
     * a request.
     */
    private var type: Int = 0          // 0=资讯, 1=快讯, 2=会议
    /**
     * Kept as a string: the news requests turn it into an Int with toIntOrNull, so "12" becomes 12
     * and a non-numeric id becomes 0, while the meeting request passes it as is.
     */
    private var itemId: String = ""
    private var categoryId: Int = 0
    private var productName: String = ""
    private var isSteel: Boolean = false

    private lateinit var binding: RecyclerListBinding4
    /**
     * Holds every request subscription; clear() unsubscribes them but leaves the container usable
     * for the next view created.
     */
    private val disposables = CompositeSubscription()
    /**
     * Set to true before a request is sent and set back to false first thing in every callback.
     */
    private var loading = false
    /**
     * One-based number of the next page to request; it is advanced only after a non-empty page
     * arrives.
     */
    private var page = 1
    private val pageSize = 10
    private var hasMore = true

    /**
     * Only the adapter matching type is ever assigned, so touching either of the other two would
     * throw.
     */
    private lateinit var newsAdapter: NewsAdapter
    private lateinit var fastNewsAdapter: SpotFastNewsAdapter
    private lateinit var meetingAdapter: SpotMeetingAdapter

    /**
     * Writes the fields directly; if arguments are set, onCreate later replaces all five with the
     * bundle values, using defaults for missing keys.
     */
    fun setParams(type: Int, itemId: String, categoryId: Int, productName: String, isSteel: Boolean) {
        this.type = type
        this.itemId = itemId
        this.categoryId = categoryId
        this.productName = productName
        this.isSteel = isSteel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            type = it.getInt("type", 0)
            itemId = it.getString("itemId", "")
            categoryId = it.getInt("categoryId", 0)
            productName = it.getString("productName", "")
            isSteel = it.getBoolean("isSteel", false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RecyclerListBinding4.inflate(inflater, container, false)
        return binding.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unsubscribes pending requests so their callbacks no longer touch the adapters of a
        // destroyed view.
        disposables.clear()
        // A cancelled request never runs its callback, so the flag is reset here; otherwise a
        // recreated view's first loadData would return at once.
        loading = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAdapters()
        loadData(isRefresh = true)
    }

    fun setupAdapters() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        when (type) {
            0 -> {
                newsAdapter = NewsAdapter()
                binding.recyclerView.adapter = newsAdapter
                // The adapter may fire this repeatedly while scrolling; hasMore and loading stop
                // extra or overlapping page requests.
                newsAdapter.setOnLoadMoreListener({
                    if (hasMore && !loading) loadData(isRefresh = false)
                }, binding.recyclerView)
                // Opens the detail screen by the clicked item's news_id.
                newsAdapter.setOnItemClickListener { _, _, position ->
                    InfoDetailActivity.start(requireActivity(), newsAdapter.data[position].news_id)
                }
            }
            1 -> {
                fastNewsAdapter = SpotFastNewsAdapter(arrayListOf())
                binding.recyclerView.adapter = fastNewsAdapter
                fastNewsAdapter.setOnLoadMoreListener({
                    if (hasMore && !loading) loadData(isRefresh = false)
                }, binding.recyclerView)
                // Items are cast back to FastNewsInfo holding a NewsItem, which matches how
                // requestFastNews builds them.
                fastNewsAdapter.setOnItemChildClickListener { _, view, position ->
                    val fastNewsInfo = fastNewsAdapter.data[position] as FastNewsInfo
                    val newsItem = fastNewsInfo.data as NewsItem
                    when (view.id) {
                        com.lanlenix.quotation.R.id.item_share -> {
                            // The share link is ApiConfig.liveDetailUrl followed by the item's
                            // news_id.
                            NewsletterUtils.shareNews(
                                requireActivity(), newsItem.title, newsItem.profile,
                                ApiConfig.liveDetailUrl + newsItem.news_id,
                                newsItem.pub_date, newsItem.pic_urls
                            )
                        }
                        com.lanlenix.quotation.R.id.item_live_play -> {
                            // Passes a new ArrayList copy of all loaded items together with the
                            // clicked id.
                            NewsletterUtils.playTtsWithPermission(requireActivity(), newsItem.news_id, ArrayList(fastNewsAdapter.data))
                        }
                    }
                }
            }
            2 -> {
                meetingAdapter = SpotMeetingAdapter(arrayListOf())
                binding.recyclerView.adapter = meetingAdapter
                meetingAdapter.setOnLoadMoreListener({
                    if (hasMore && !loading) loadData(isRefresh = false)
                }, binding.recyclerView)
                meetingAdapter.setOnItemClickListener { _, _, _ ->
                }
            }
        }
    }

    fun loadData(isRefresh: Boolean) {
        // A refresh that arrives while another request is running is dropped, not queued.
        if (loading) return
        loading = true
        // A refresh restarts at page 1, so the success handler replaces the list instead of adding
        // to it.
        if (isRefresh) {
            page = 1
            hasMore = true
        }

        val sub = when (type) {
            0 -> requestNews()
            1 -> requestFastNews()
            2 -> requestMeetings()
            else -> return
        }
        // Every request is added to disposables so onDestroyView can cancel it.
        disposables.add(sub)
    }

    fun requestNews(): Subscription {
        val isSteelInt = if (isSteel) 1 else 0
        // The only difference from requestFastNews is the sixth argument, 0 here and 1 there;
        // productName is also passed in the fourth slot only when isSteel is true.
        return NewsApi.getPriceNews(
            productName, categoryId, itemId.toIntOrNull() ?: 0,
            if (isSteel) productName else "", isSteelInt, 0, page, pageSize
        ).subscribe(
            { result ->
                loading = false
                val list = result.data?.news_list
                if (list != null && !list.isEmpty()) {
                    // Page 1 replaces the adapter's data; later pages are appended.
                    if (page == 1) newsAdapter.setNewData(list) else newsAdapter.addData(list)
                    // With pageSize 10, a page of 10 items keeps load-more open, while a page of 7
                    // ends it; page is still advanced in both cases.
                    hasMore = list.size >= pageSize
                    page++
                    if (hasMore) newsAdapter.loadMoreComplete() else newsAdapter.loadMoreEnd()
                } else {
                    // An empty or missing list ends paging for this type until the next refresh.
                    hasMore = false; newsAdapter.loadMoreEnd()
                }
                // Checked after both branches, so the empty view appears only when nothing has
                // been loaded at all.
                if (newsAdapter.data.isEmpty()) {
                    newsAdapter.setEmptyView(EmptyViewFactory.createErrorView(activity, com.lanlenix.quotation.R.drawable.img_empty, "暂无数据"))
                }
            },
            { e -> loading = false; Logger.error("loadNews error: ${e.message}"); ToastUtils.show("加载失败"); newsAdapter.loadMoreFail(); newsAdapter.data.isEmpty() }
        )
    }

    fun requestFastNews(): Subscription {
        val isSteelInt = if (isSteel) 1 else 0
        return NewsApi.getPriceNews(
            productName, categoryId, itemId.toIntOrNull() ?: 0,
            if (isSteel) productName else "", isSteelInt, 1, page, pageSize
        ).subscribe(
            { result ->
                loading = false
                val list = result.data?.news_list
                if (list != null && !list.isEmpty()) {
                    // Each NewsItem is wrapped in its own FastNewsInfo, which the child-click
                    // handler relies on.
                    val fastList = arrayListOf<FastNewsInfo>()
                    list.forEach { item ->
                        val fastItem = FastNewsInfo()
                        fastItem.data = item
                        fastList.add(fastItem)
                    }
                    if (page == 1) fastNewsAdapter.setNewData(fastList.toMutableList()) else fastNewsAdapter.addData(fastList)
                    // The count is taken from the wrapped list, which always has the same size as
                    // the server list.
                    hasMore = fastList.size >= pageSize
                    page++
                    if (hasMore) fastNewsAdapter.loadMoreComplete() else fastNewsAdapter.loadMoreEnd()
                } else {
                    hasMore = false; fastNewsAdapter.loadMoreEnd()
                }
                // Empty-view handling is the same as for the news list.
                if (fastNewsAdapter.data.isEmpty()) {
                    fastNewsAdapter.setEmptyView(EmptyViewFactory.createErrorView(activity, com.lanlenix.quotation.R.drawable.img_empty, "暂无数据"))
                }
            },
            { e -> loading = false; Logger.error("loadFastNews error: ${e.message}"); ToastUtils.show("加载失败"); fastNewsAdapter.loadMoreFail() }
        )
    }

    fun requestMeetings(): Subscription {
        // The first argument is always "1", and itemId is passed as a raw string, not converted.
        return AppCenterApi.queryMeetings(
            "1", itemId, page, pageSize
        ).subscribe(
            { result ->
                loading = false
                // An unsuccessful response is handled like an empty page: paging ends but nothing
                // is cleared.
                if (result.success()) {
                    val data = result.data.meeting_list
                    if (data != null && !data.isEmpty()) {
                        if (page == 1) meetingAdapter.setNewData(data) else meetingAdapter.addData(data)
                        // Uses the same rule as the news lists: a full page of pageSize items
                        // means more pages may follow.
                        hasMore = data.size >= pageSize
                        page++
                        if (hasMore) meetingAdapter.loadMoreComplete() else meetingAdapter.loadMoreEnd()
                    } else { hasMore = false; meetingAdapter.loadMoreEnd() }
                } else { hasMore = false; meetingAdapter.loadMoreEnd() }
                if (meetingAdapter.data.isEmpty()) {
                    meetingAdapter.setEmptyView(EmptyViewFactory.createErrorView(activity, com.lanlenix.quotation.R.drawable.img_empty, "暂无数据"))
                }
            },
            { e -> loading = false; Logger.error("loadMeeting error: ${e.message}"); ToastUtils.show("加载失败"); meetingAdapter.loadMoreFail() }
        )
    }

    /**
     * 资讯列表项适配器
     */
    inner class NewsAdapter : BaseQuickAdapter<NewsItem, BaseViewHolder>(
        com.lanlenix.quotation.R.layout.adapter_spot_news_list_item
    ) {
        /**
         * Binds one NewsItem row: title, type tag, relative or absolute publish time, and an
         * optional thumbnail.
         */
        override fun convert(helper: BaseViewHolder, item: NewsItem) {
            val tvTitle: TextView = helper.getView(com.lanlenix.quotation.R.id.item_info_title)
            val tvType: TextView = helper.getView(com.lanlenix.quotation.R.id.item_info_type)
            val tvTime: TextView = helper.getView(com.lanlenix.quotation.R.id.item_info_time)
            val ivImage: ImageView = helper.getView(com.lanlenix.quotation.R.id.item_info_image)

            tvTitle.text = item.title
            tvType.text = item.type_name
            // The type tag is collapsed when the item has no type name, so rows without one take
            // no space for it.
            if (item.type_name == "") tvType.visibility = View.GONE else tvType.visibility = View.VISIBLE
            // The publish date is shown in the form chosen by DateUtils.formatTimeAgoOrDate.
            tvTime.text = DateUtils.formatTimeAgoOrDate(item.pub_date)

            // Rows without a thumb hide the image, so a recycled row never keeps an earlier item's
            // picture visible.
            if (item.thumb != "") {
                ivImage.visibility = View.VISIBLE
                Glide.with(this@SpotNewsFragment.context!!).load(item.thumb).into(ivImage)
            } else {
                ivImage.visibility = View.GONE
            }
        }
    }
}
