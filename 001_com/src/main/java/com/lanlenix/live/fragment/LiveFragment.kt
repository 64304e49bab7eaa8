/*
 * Shows a tabbed list of live topics and album columns, with a search hint above it that cycles
 * through hot search words. Loading starts by fetching the channel labels. Two fixed tabs go in
 * front of them: "-1" for the home page and "-2" for the album list. setUp then builds the tab
 * strip and loads the first channel. Each channel loader empties the adapter, requests data and
 * refills the shared albuItemInfos list when the response succeeds. onCreate must allocate the
 * lists before onCreateView runs initView, because initView creates the adapter and dialog that
 * later callbacks use; subscriptions are collected in disposables and cleared with the view.
 */
package com.lanlenix.live.fragment

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.album.AlbumInfo
import app.album.TopicEvent
import app.api.ClubApi
import app.api.LiveApi
import com.lanlenix.quotation.fragment.BaseFragment
import app.ui.binding.ProfileHeaderBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lanlenix.live.R
import com.lanlenix.live.activity.BusinessLiveActivity
import com.lanlenix.live.activity.LiveSearchActivity
import com.lanlenix.live.activity.LiveSpecialColumnActivity
import com.lanlenix.live.activity.MyLiveActivity
import com.lanlenix.live.adapter.LiveAdapter
import com.lanlenix.live.dialog.ClassifyDialog
import com.lanlenix.live.model.AlbumListResult
import com.lanlenix.live.model.HotSearchResult
import com.lanlenix.live.model.LiveHomePage
import com.lanlenix.live.model.LiveLabelModel
import com.lanlenix.live.model.LiveLabelModel.LiveLabel
import com.lanlenix.model.BaseEntity
import com.lanlenix.model.app.ClassifyType
import com.lanlenix.model.quotelive.LiveListInfo
import com.lanlenix.model.quotelive.PastTopicResult
import com.lanlenix.utils.ActivityUtils
import com.lanlenix.utils.DensityUtils
import com.lanlenix.utils.ToastUtils
import com.lanlenix.utils.RxBus
import com.lanlenix.utils.RxSchedulers
import rx.subscriptions.CompositeSubscription
import java.util.Random
import com.lanlenix.utils.SpUtils

/**
 * Subclasses BaseFragment; every handler reaches its views through binding, so none of them can
 * run before onCreateView has inflated it.
 */
class LiveFragment : BaseFragment() {

    private lateinit var binding: ProfileHeaderBinding
    /**
     * Cleared in onDestroyView; in RxJava 1, clear unsubscribes the current members but leaves the
     * composite usable when the view is created again.
     */
    private val disposables = CompositeSubscription()
    /**
     * Tab order matches this list's order, so a tab index can be used directly as an index here;
     * the first two entries are the fixed "-1" and "-2" tabs.
     */
    private lateinit var liveLabels: java.util.ArrayList<LiveLabel>
    /**
     * Holds a mix of AlbumInfo and LiveListInfo items; each loader clears and refills this same
     * instance before passing it to the adapter.
     */
    private lateinit var albuItemInfos: java.util.ArrayList<Any?>
    private var clickedPosition = -1
    /**
     * Never reassigned here, so setData and scrollTo in setUp always receive 0.
     */
    private var tabPosition = 0
    /**
     * Tab index that setUp picks for the "期货" argument; it stays 0, the "推荐" tab, when no label
     * matches.
     */
    private var position = 0
    private lateinit var datas: java.util.ArrayList<ClassifyType>
    /**
     * Rebuilt by setUp with one ClassifyType (name, id string) per tab, in tab order, for the
     * classify dialog.
     */
    private lateinit var type: java.util.ArrayList<ClassifyType>
    private lateinit var adapter: LiveAdapter
    /**
     * Current channel: "-1" means the home page, "-2" the album list, and any other value is a
     * numeric tag id; onSwitch keeps it up to date.
     */
    private var channelID: String = "-1"

    private fun onBackToTopClick(view: View) {
        binding.recyclerView.smoothScrollToPosition(0)
    }

    private fun onMyLiveClick(view: View) {
        ActivityUtils.startActivity(requireContext(), MyLiveActivity::class.java)
    }

    /**
     * Callback from the classify dialog; i is assumed to be the tab index, because the dialog's
     * type list was built in liveLabels order.
     */
    private fun onClassifySelected(s1: String, i: Int) {
        binding.titleView.setCurrentItem(i)
        onSwitch(s1)
    }

    private fun onClassifyButtonClick(view: View) {
        // Passes the current channel so the dialog can mark it as selected.
        classifyDialog.showWithSelected(channelID)
    }

    private fun onSearchClick(view: View) {
        ActivityUtils.startActivity(requireContext(), LiveSearchActivity::class.java)
    }

    private fun onTitleItemClick(view: View, i: Int) {
        // The tapped tab index also indexes liveLabels, since setUp built the tabs from that list
        // in order.
        channelID = liveLabels.get(i).id.toString()
        this.onSwitch(channelID)
    }

    /**
     * Live items open their topic and album items open the column screen with an "id" extra; both
     * branches require checkLogin to pass, otherwise the tap does nothing.
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, l: Int) {
        val item = this.adapter.getItem(l)
        if (item != null && item is LiveListInfo && ActivityUtils.checkLogin(requireActivity())) {
            clickedPosition = l
            BusinessLiveActivity.launchTopic(requireContext(), item.id)
        } else if (item != null && item is AlbumInfo && ActivityUtils.checkLogin(requireActivity())) {
            val intent = Intent(requireContext(), LiveSpecialColumnActivity::class.java)
            intent.putExtra("id", item.id)
            startActivity(intent)
        }
    }

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        val item = this.adapter.getItem(i)
        // Reacts only to the remind button on a live row; any other child view or item type is
        // ignored.
        if (view.getId() == R.id.tv_remind && item is LiveListInfo && ActivityUtils.checkLogin(requireActivity())) {
            val info = item as LiveListInfo?
            if (info!!.is_subscribe == 0) {
                val subscription =
                    ClubApi.recordSubscribeMessage(info.id).subscribe(RxSchedulers.subscriber { result ->
                        if ((result as BaseEntity?)!!.success()) {
                            info.is_subscribe = 1
                            this.adapter.notifyItemChanged(i)
                            ToastUtils.show("设置提醒成功")
                        }
                    })
                disposables.add(subscription)
            } else {
                ToastUtils.show("已设置提醒")
            }
        }
    }

    private fun onRefresh() {
        // If the label request never filled the tabs, refreshing repeats the whole initial load;
        // otherwise it reloads only the current channel.
        if (liveLabels.size <= 0) {
            this.loadData()
        } else {
            this.onSwitch(channelID)
        }
    }

    private fun scrollToTargetTab() {
        // position is computed in setUp; this runs through post so the tab strip is laid out
        // first.
        binding.titleView.setCurrentItem(position)
    }

    private fun onSwitch(p: String) {
        // The tab strip stays disabled until a loader's response callback enables it again, which
        // stops a second switch while a request is in flight.
        binding.titleView.isEnabled = false
        channelID = p
        // Example: "-2" goes to onAlbum and "15" goes to onLoad("", 15); any other value must
        // parse as an Int.
        if (p == "-1") {
            this.onRequest()
        } else if (p == "-2") {
            this.onAlbum()
        } else {
            this.onLoad("", p.toInt())
        }
    }

    private fun onAlbum() {
        binding.refreshLayout.isRefreshing = true
        // Empties the list at once so the previous channel's rows are not shown while the request
        // runs.
        adapter.setNewData(ArrayList())
        val subscription =
            LiveApi.getAlbumList().subscribe(RxSchedulers.subscriber { albumListResultResult ->
                val albumListResult = albumListResultResult as AlbumListResult?
                binding.titleView.isEnabled = true
                binding.refreshLayout.isRefreshing = false
                if (albumListResult!!.code == 0) {
                    albuItemInfos.clear()
                    albuItemInfos.addAll(albumListResult.data.list)
                    // Stops the adapter's timers for the rows being replaced before the new list
                    // is set.
                    adapter.cancelAllTimers()
                    adapter.setNewData(albuItemInfos)
                    binding.recyclerView.scrollToPosition(0)
                }
            })
        disposables.add(subscription)
    }

    private fun onRequest() {
        binding.refreshLayout.isRefreshing = true
        adapter.setNewData(ArrayList())
        val subscription =
            LiveApi.getAppHomePage().subscribe(RxSchedulers.subscriber { liveHomePageResult ->
                val liveHomePage = liveHomePageResult as LiveHomePage?
                binding.titleView.isEnabled = true
                binding.refreshLayout.isRefreshing = false
                if (liveHomePage!!.code == 0) {
                    albuItemInfos.clear()
                    // Albums are added before live items, so albums appear at the top of the home
                    // page.
                    albuItemInfos.addAll(liveHomePage.data.album_list)
                    albuItemInfos.addAll(liveHomePage.data.live_list)
                    val random = Random()
                    adapter.cancelAllTimers()
                    adapter.setNewData(albuItemInfos)
                    binding.recyclerView.scrollToPosition(0)
                }
            })
        disposables.add(subscription)
    }

    lateinit var classifyDialog: ClassifyDialog
    /**
     * Shows the first hot word right away; the rotation then starts from index 1.
     */
    private fun onHot() {

        disposables.add(LiveApi.getHotSearch().subscribe(RxSchedulers.subscriber { hotSearchResultResult ->
            val hotSearchResult = hotSearchResultResult as HotSearchResult?
            if (hotSearchResult!!.code == 0) {
                // With no hot words, the search hint stays as it is and no rotation thread starts.
                if (hotSearchResult.data != null && hotSearchResult.data.size > 0) {
                    binding.tvUserId.setText(hotSearchResult.data.get(0).name)
                    startHotSearchRotation(hotSearchResult.data)
                }
            }
        }))
    }

    /**
     * p is a keyword that defaults to empty; the tag id is sent as a string, and the final
     * argument is always 0 here.
     */
    fun onLoad(p: String = "", tagID: Int) {
        adapter.setNewData(ArrayList())
        binding.refreshLayout.isRefreshing = true
        val subscription =
            LiveApi.getLiveList(p, tagID.toString(), 0)
                .subscribe(RxSchedulers.subscriber { liveHomePageResult ->
                    val liveHomes = liveHomePageResult as PastTopicResult?
                    binding.titleView.isEnabled = true
                    binding.refreshLayout.isRefreshing = false
                    // This response type is checked with success(), not with code == 0 as in the
                    // other loaders.
                    if (liveHomes!!.success()) {
                        albuItemInfos.clear()
                        albuItemInfos.addAll(liveHomes.data.list)
                        adapter.cancelAllTimers()
                        adapter.setNewData(albuItemInfos)
                        binding.recyclerView.scrollToPosition(0)
                    }
                })
        disposables.add(subscription)
    }

    private fun onCall() {
        disposables.add(LiveApi.getLabelList().subscribe(RxSchedulers.subscriber { liveLabelModelResult ->
            val liveLabelModel = liveLabelModelResult as LiveLabelModel?
            if (liveLabelModel!!.code == 0) {
                // Clearing first means a repeated load replaces the tabs instead of appending
                // duplicates.
                liveLabels.clear()
                // These fixed labels carry the ids -1 and -2 that onSwitch maps to the home page
                // and the album list.
                liveLabels.add(LiveLabel("推荐", -1))
                liveLabels.add(LiveLabel("直播专栏", -2))
                liveLabels.addAll(liveLabelModel.data)
                this.setUp()
            }
        }))
    }

    /**
     * The label and hot search requests are independent, and either may finish first.
     */
    private fun loadData() {
        onCall()
        onHot()
    }

    /**
     * Must run before loadData, because the response callbacks use the adapter and setUp uses
     * classifyDialog.
     */
    private fun initView() {
        binding.titleBar.root.findViewById<View>(R.id.leftLayout)?.setVisibility(View.GONE)
        binding.titleBar.root.findViewById<View>(R.id.rightText)?.setVisibility(View.GONE)
        binding.ivCopyId.setOnClickListener(View.OnClickListener { view: View ->
            this.onBackToTopClick(
                view
            )
        })
        binding.ivAvatar.setOnClickListener(View.OnClickListener { view: View ->
            this.onMyLiveClick(
                view
            )
        })
        binding.tvUserId.setOnClickListener(View.OnClickListener { view: View ->
            this.onSearchClick(
                view
            )
        })
        // Switch channel when a title tab is clicked
        binding.titleView.setOnTitleItemCLickListener { view, i ->
            onTitleItemClick(
                view,
                i
            )
        }

        // Setup RecyclerView
        val layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.setLayoutManager(layoutManager)
        binding.recyclerView.setPadding(0, 0, 0, 0)

        // Add scroll listener to show/hide back-to-top button
        binding.recyclerView.addOnScrollListener(ScrollVisibilityListener(layoutManager, this))

        // Setup adapter
        adapter = LiveAdapter()
        adapter.setOnItemClickListener { adapter, view, i ->
            onItemClick(
                adapter, view, i
            )
        }
        adapter.setOnItemChildClickListener { adapter, view, i ->
            onItemChildClick(
                adapter, view, i
            )
        }
        binding.recyclerView.setAdapter(adapter)
        // A TopicEvent posted elsewhere marks the matching live row as subscribed; i counts rows
        // so the redraw targets the same index, and the loop stops at the first match.
        disposables.add(RxBus.getDefault().toObservable(TopicEvent::class.java).subscribe(RxSchedulers.subscriber { event ->
            val liveHomePageResult1 =
                event as TopicEvent?
            var i: Int
            i = 0
            for (o in adapter.data) {
                if (o is LiveListInfo && o.id == liveHomePageResult1!!.topicId) {
                    o.is_subscribe = 1
                    adapter.notifyItemChanged(i)
                    break
                }
                i++
            }
        }))
        binding.refreshLayout.setOnRefreshListener { this.onRefresh() }

        // Initialize classify dialog
        classifyDialog = ClassifyDialog(
            requireContext()
        ) { s, i -> onClassifySelected(s, i) }
        binding.tvName.setOnClickListener(View.OnClickListener { view: View ->
            this.onClassifyButtonClick(
                view
            )
        })
    }

    /**
     * These lists are created once per fragment instance, so they survive when the view is
     * destroyed and created again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        liveLabels = ArrayList<LiveLabel>()
        albuItemInfos = ArrayList<Any?>()
        datas = ArrayList<ClassifyType>()
        type = ArrayList<ClassifyType>()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment framework attaches the returned root
        // itself.
        binding = ProfileHeaderBinding.inflate(inflater, container, false)
        initView()
        loadData()

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::adapter.isInitialized) {
            adapter.cancelAllTimers()
        }
        // flag is never set back to true, so once this runs, no rotation thread of this instance
        // keeps looping.
        flag = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unsubscribes pending requests so their callbacks do not touch a binding that is no
        // longer shown.
        disposables.clear()
        // A running rotation thread sees that hotThread no longer refers to it and exits at its
        // next check.
        hotThread = null
    }

    private fun setUp() {
        val mTabList = ArrayList<String>()
        type.clear()

        // Example: for labels [推荐, 直播专栏, 股票, 期货] with argument "期货", position becomes 3.
        for ((i, mTabEntity) in liveLabels.withIndex()) {
            if (arguments?.getString("index") == "期货") {
                if (mTabEntity.name == "期货") {
                    position = i;
                }
            }
            mTabList.add(mTabEntity.name)
            type.add(ClassifyType(mTabEntity.name, liveLabels[i].id.toString()))
        }

        binding.titleView.setShowLine(true)
        binding.titleView.setShowBold(true)
        // Set text colors for active/inactive tabs
        val colorNormal = arrayOf<IntArray?>(
            intArrayOf(-android.R.attr.state_selected),  // Not selected
            intArrayOf(android.R.attr.state_selected)   // Selected
        )
        val colorStates: ColorStateList
        // Theme 1 uses one pair of tab colors; any other value, including a missing one, uses the
        // other pair.
        if (SpUtils.getInt("theme") == 1) {
            colorStates = ColorStateList(
                colorNormal, intArrayOf(
                    resources.getColor(R.color.color9BA4B1), resources.getColor(
                        R.color.colorB0090D
                    )
                )
            )
        } else {
            colorStates = ColorStateList(
                colorNormal, intArrayOf(
                    resources.getColor(R.color.colorFFFFFF), resources.getColor(
                        R.color.colorFF6E21
                    )
                )
            )
        }
        binding.titleView.setTextColor(colorStates)

        // Configure tab appearance
        binding.titleView.setTextSize(16)
        // One dp converted to pixels; tabs get 10 dp of horizontal padding and 1 dp of vertical
        // padding.
        val padding = DensityUtils.dp2px(requireContext(), 1f)
        binding.titleView.setPinding(padding * 10, padding, padding * 10, padding)

        // Setup tab data
        binding.titleView.setData(mTabList, tabPosition)

        // Handle initial tab selection
        binding.titleView.scrollTo(tabPosition, 0)
        // A missing or empty "index" argument loads the home page; any other value loads the tab
        // at position, which is "推荐" unless "期货" was found.
        if (arguments?.getString("index") != null) {
            if (arguments?.getString("index") == "") {
                binding.titleView.isEnabled = false
                this.onRequest()
            } else {
                this.onSwitch(liveLabels[position].id.toString())
                binding.titleView.post { this.scrollToTargetTab() }
            }
        } else {
            binding.titleView.isEnabled = false
            this.onRequest()
        }

        // Update classify dialog data
        classifyDialog.updateData(datas, type, channelID)
    }

    private var flag = true
    /**
     * Written on the main thread and read by the rotation thread; volatile makes the new reference
     * visible to that thread.
     */
    @Volatile
    private var hotThread: Thread? = null
    /**
     * Runs off the main thread until onDestroy clears flag or hotThread no longer refers to this
     * thread; each pass sleeps 3000 ms, then posts
     * the next word to the main looper, because views may only be touched there. A post queued
     * just before flag turns false can still run after onDestroy.
     */
    private fun startHotSearchRotation(
        items: java.util.ArrayList<HotSearchResult.HotSearchItem>
    ) {
        // Captured by the posted lambdas and changed only inside them, on the main thread. Example
        // with 3 words: the hint shows words 1, 2, 0, 1, and so on.
        var hotIndex = 1
        // Rotate hot search words every 3 seconds
        hotThread = Thread {
            while (true) {
                if (!flag || hotThread !== Thread.currentThread()) {
                    break
                }

                Thread.sleep(3000)
                if (!flag || hotThread !== Thread.currentThread()) break

                Handler(Looper.getMainLooper()).post {
                    // Wraps around before indexing; onHot only starts a rotation when the list is
                    // not empty.
                    if (hotIndex >= items.size) hotIndex = 0
                    binding.tvUserId.setText(items[hotIndex].name)
                    hotIndex++
                    if (hotIndex >= items.size) hotIndex = 0
                }
            }


        }
        hotThread?.start()
    }

    /**
     * Shows the back-to-top button once the first visible row is past index 2, and hides it
     * otherwise. Example: first visible 3 shows it; 2, or -1 for an empty list, hides it.
     */
    class ScrollVisibilityListener(val manager: LinearLayoutManager, val fragment: LiveFragment) :
        RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (manager.findFirstVisibleItemPosition() > 2) {
                fragment.binding.ivCopyId.setVisibility(View.VISIBLE)
            } else {
                fragment.binding.ivCopyId.setVisibility(View.GONE)
            }
        }
    }
}
