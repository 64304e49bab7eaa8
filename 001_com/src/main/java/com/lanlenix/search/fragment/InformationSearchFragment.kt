/*
 * Shows paged keyword search results for news in a swipe-refresh list, with two tabs that switch
 * the search kind and, on the second tab, a sort toggle. Every trigger (tab change, sort toggle,
 * refresh, load more, retry, new keyword) updates the shared fields pageNo, newsKind, type, sort,
 * zongNa and searchKey, then calls requestNews. requestNews cancels any earlier request and passes
 * the reply to showSearchResult, which appends the items, marks those found in the local read-news
 * store, and sets the load-more state and the empty or footer views. onCreateView runs initViews
 * before readArguments because readArguments already needs binding to send the first request.
 */
package com.lanlenix.search.fragment

import com.lanlenix.R
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.NewsApi2
import app.network.ApiConfig
import app.news.adapter.NewsListAdapter.NewsListItem
import app.ui.binding.RefreshListBinding3
import com.lanlenix.search.SearchFooterBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lanlenix.information.activity.BlockNewsInfoActivity
import com.lanlenix.information.activity.InfoDetailActivity
import com.lanlenix.model.greendao.NewsReaded
import com.lanlenix.model.greendao.SmmDbManager
import com.lanlenix.model.proto.Newscenter
import com.lanlenix.search.adapter.SearchNewsAdapter
import com.lanlenix.utils.AnalyticsTracker
import com.lanlenix.utils.ListUtils
import com.lanlenix.utils.NewsletterUtils
import com.lanlenix.quotation.fragment.BaseFragment
import search.HighlightFormatter
import rx.subscriptions.CompositeSubscription
import com.lanlenix.utils.Logger
class InformationSearchFragment : BaseFragment() {
    private lateinit var binding: RefreshListBinding3
    /**
     * Holds at most one live request, because requestNews clears it before adding; it is cleared
     * again in onDestroyView so no reply touches a destroyed view.
     */
    private val disposables = CompositeSubscription()
    /**
     * Inflated once on first use and reused; showSearchResult attaches it only for short result
     * lists in kind 3.
     */
    private val footBinding: SearchFooterBinding by lazy {
        SearchFooterBinding.inflate(layoutInflater)
    }
    private val adapter = SearchNewsAdapter(arrayListOf())
    /**
     * Page index starting at 1, sent with each request: load more raises it and a failed request
     * lowers it again.
     */
    private var pageNo = 1
    /**
     * Kind sent to the API: 3 on the first tab, 7 on the second, and 4 after either retry view is
     * clicked.
     */
    private var newsKind = 3
    private var sort = false
    private var searchKey = ""
    private var type = ""
    /**
     * True while the first tab is selected; requestNews then sends false as the sort flag whatever
     * sort holds.
     */
    private var zongNa = true

    private var totalLength = 0

    private fun onLoadError(throwable: Throwable) {
        binding.swipeRefresh.isRefreshing = false
        // Undoes the step made by onLoadMore so the same page is asked for again, and page 1 never
        // drops below 1; a failing page 3 leaves pageNo at 2, so the next scroll asks for 3 again.
        if (pageNo > 1) pageNo -= 1
        adapter.loadMoreFail()
        throwable.printStackTrace()
    }

    private fun onNewsTabClick(v: View) {
        if (!binding.titleText.isSelected) {
            newsKind = 3
            setTabSelected(true)
        }
    }

    private fun onKeywordTabClick(v: View) {
        if (!binding.infoText.isSelected) {
            newsKind = 7
            setTabSelected(false)
        }
    }

    private fun onLayoutToggleClick(v: View) {
        toggleSort()
    }

    private fun onImageToggleClick(v: View) {
        toggleSort()
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Items shown with type "94" neither open a screen nor get marked as read on click.
        if (type != "94") {
            val item = this.adapter.data[position] as NewsListItem
            Logger.info("谷歌统计代码：  搜索资讯-" + item.news.newsId)
            // Kind 1 opens the block screen with the block id and the news id as a string; every
            // other kind opens the detail screen by id.
            if (item.news.newsKind == 1) {
                BlockNewsInfoActivity.startActivity2(
                    getActivity(),
                    item.news.blockId,
                    item.news.newsId.toString()
                )
            } else {
                InfoDetailActivity.start(getActivity(), item.news.newsId)
            }
            // Marks an item once: the flag changes how the adapter draws it, and the stored id
            // lets showSearchResult mark it again when it comes back on a later search.
            if (!item.selected) {
                item.selected = true
                adapter.notifyDataSetChanged()
                SmmDbManager.getInstance().insert(NewsReaded(item.news.newsId.toString()))
            }
        }
    }

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = this.adapter.data[position] as NewsListItem
        val news = item.news
        if (view.id == R.id.view_0dd2) {
            // voice playback of the news item
            NewsletterUtils.playTtsWithPermission(
                requireActivity(),
                news.newsId,
                this.adapter.data as ArrayList<NewsListItem?>
            )
        } else if (view.id == R.id.view_0bc8) {
            // share the news item with highlight markup stripped to plain text
            val title: SpannableStringBuilder
            val content: String
            title = HighlightFormatter.highlight(news.title, ContextCompat.getColor(requireContext(), R.color.base_text_color), false)
            content = HighlightFormatter.highlight(news.profile,
                ContextCompat.getColor(requireContext(), R.color.base_text_color), false).toString()
            // The share link is ApiConfig.liveDetailUrl with the news id appended.
            NewsletterUtils.shareNews(requireActivity(), title.toString(), content, ApiConfig.liveDetailUrl + news.newsId, news.pubDate, news.picUrls)
        }
    }

    private fun onLoadMore() {
        pageNo += 1
        // The page number is sent as the event value, recording how far the user scrolled.
        AnalyticsTracker.getInstance().onEventWithDuration("资讯", "滑动", "搜索资讯", pageNo.toLong())
        requestNews()
    }

    private fun onRefresh() {
        pageNo = 1
        requestNews()
    }

    private fun onRetryClick(v: View) {
        // Both retry views restart at page 1 with kind 4; a later tab click or new keyword sets
        // kind 3 or 7 again.
        newsKind = 4
        pageNo = 1
        requestNews()
    }

    private fun onEmptyRetryClick(v: View) {
        newsKind = 4
        pageNo = 1
        requestNews()
    }

    private fun showSearchResult(result: Newscenter.NewsKeywordsSearchReplyData?) {
       binding.swipeRefresh.isRefreshing = false
        if (result != null) {
            val resultListCount = result.newsListCount
            // Page 1 replaces the list, later pages append to it.
            if (pageNo == 1) adapter.data.clear()
            totalLength = result.length
            val newsId = ArrayList<String>()
            val items = ArrayList<NewsListItem>()
            for (news in result.newsListList) {
                newsId.add(news.newsId.toString())
                // Type "94" builds items with a third argument of true; type "91" and all other
                // types use the same two-argument form.
                if (type == "94") {
                    items.add(NewsListItem(news, false, true))
                } else if (type == "91") {
                    items.add(NewsListItem(news, false))
                } else {
                    items.add(NewsListItem(news, false))
                }
            }
            // One store lookup for the whole page; when it finds no ids, every item keeps its
            // false read flag.
            val ids = NewsReaded.getIds(SmmDbManager.getInstance().queryNewsReaded(newsId))
            if (ListUtils.isNotEmpty(ids)) {
                for (item in items) {
                    item.selected = ids.contains(item.news.newsId.toString())
                }
            }
            adapter.addData(items)
            // The page size requested is 20, so a shorter page is the last: 7 items calls
            // loadMoreEnd and stops further paging, while 20 calls loadMoreComplete and the next
            // scroll asks for the next page.
            if (resultListCount < 20) {
                adapter.loadMoreEnd()
            } else {
                adapter.loadMoreComplete()
            }
            binding.actionLayout.visibility = View.GONE
            adapter.removeAllFooterView()
            // Decided on the whole list size: empty shows the action panel, more than 5 needs
            // nothing more, and 1 to 5 in kind 3 hides the end-of-list view and adds the retry
            // footer.
            if (adapter.data.size == 0) {
                binding.actionLayout.visibility = View.VISIBLE
                // Only kind 3 offers textTwo as a retry; kinds 7 and 4 show the plain no-result
                // text.
                if (newsKind == 3) {
                    binding.subtitleText.text = "没有找到想要的内容？"
                    binding.textTwo.visibility = View.VISIBLE
                } else {
                    binding.subtitleText.text = "暂无相关搜索结果"
                    binding.textTwo.visibility = View.GONE
                    return
                }
            } else if (adapter.data.size > 5) {
                return
            } else {
                if (newsKind == 3) {
                    adapter.loadMoreEnd(true)
                    adapter.addFooterView(footBinding.root)
                }
            }
        }
    }

    private fun requestNews() {
        // Empties the visible list at once so results of the earlier query do not stay on screen
        // while page 1 loads.
        if (pageNo == 1) {
            adapter.data.clear()
            adapter.notifyDataSetChanged()
        }
        // Cancelling the pending request keeps a slower earlier reply from adding rows for an old
        // keyword or page.
        disposables.clear()
        disposables.add(
            NewsApi2.searchNewsByKeywords(
                20,
                pageNo,
                searchKey,
                newsKind,
                type,
                if (zongNa) false else sort
            ).subscribe({ reply ->
                if (reply.data != null) {
                    // The keyword is set before the items are added so the adapter uses the key of
                    // this request for them.
                    adapter.keyword = searchKey
                    showSearchResult(reply.data)
                } else {
                    // A reply without data only stops the spinner and ends paging; unlike an error
                    // it keeps pageNo as it is.
                    binding.swipeRefresh.isRefreshing = false
                    adapter.loadMoreEnd()
                }
            }) { onLoadError(it)
            }
        )
    }

    /**
     * true selects the first tab, hides the sort controls and clears type; false selects the
     * second tab with type "94"; both restart at page 1.
     */
    private fun setTabSelected(news: Boolean) {
        binding.titleText.isSelected = news
        zongNa = news
        binding.infoText.isSelected = !news
        binding.textOne.visibility = if (news) View.GONE else View.VISIBLE
        binding.imageTwo.visibility = if (news) View.GONE else View.VISIBLE
        this.type = if (news) "" else "94"
        pageNo = 1
        requestNews()
    }

    private fun readArguments() {
        val args = arguments
        if (args != null) {
            searchKey =
                args.getString("tag")!!
            type = args.getString("newsType")?:""
        }
        // Type "91" hides the tab row, so the search stays on kind 3.
        if (type == "91") {
            binding.headerLayout.visibility = View.GONE
        }
        pageNo = 1
        requestNews()
    }

    private fun initViews() {
        binding.titleText.setOnClickListener { v -> onNewsTabClick(v) }
        binding.infoText.setOnClickListener { v -> onKeywordTabClick(v) }
        binding.textOne.setOnClickListener { v -> onLayoutToggleClick(v) }
        binding.imageTwo.setOnClickListener { v -> onImageToggleClick(v) }
        binding.titleText.isSelected = true
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflated from the fragment's own layoutInflater, without the container.
        binding = RefreshListBinding3.inflate(layoutInflater)

        initViews()

        readArguments()

        bindListeners()

        return binding.root
    }

    override fun onDestroyView() {
        // clear rather than unsubscribe keeps the CompositeSubscription usable if the view is
        // created again.
        disposables.clear()
        super.onDestroyView()
    }

    fun searchKeyword(searchKey: String) {
        // A page whose view is not made yet takes the word from its arguments when it is made.
        if (!::binding.isInitialized) {
            arguments?.putString("tag", searchKey)
            return
        }
        pageNo = 1
        this.searchKey = searchKey
        // Keeps the kind of the current tab, undoing a kind 4 left by a retry.
        newsKind = if (type == "94") { 7 } else { 3 }
        requestNews()
    }

    private fun bindListeners() {
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position -> onItemClick(adapter, view, position) }
        adapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position -> onItemChildClick(adapter, view, position) }
        // Load more is triggered by scrolling this RecyclerView to its end.
        adapter.setOnLoadMoreListener({ onLoadMore() }, binding.recyclerView)
        binding.swipeRefresh.setOnRefreshListener { onRefresh() }
        binding.textTwo.setOnClickListener { onRetryClick(it) }
        footBinding.retryView.setOnClickListener { onEmptyRetryClick(it) }
    }

    private fun toggleSort() {
        pageNo = 1
        sort = !sort
        // The icon shows the new sort state before the list is requested again from page 1.
        binding.imageTwo.setImageResource(if (sort) R.mipmap.select_y_red else R.mipmap.select_check_n)
        requestNews()
    }
}
