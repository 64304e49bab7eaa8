/*
 * Runs a live-stream search screen. Before any query it shows hot terms and saved past searches as
 * tappable suggestions; a query hides them and loads matching streams into a list, falling back to
 * a default list when nothing matches. Search history is kept as a JSON string under historyKey
 * through SpUtils and is also mirrored in searchHistory. Every search path sets
 * refreshLayout.isRefreshing to true before calling search(), which uses that flag as a gate.
 * searchToken makes sure only the newest search's response updates the screen.
 */
package com.lanlenix.live.activity

import com.lanlenix.live.R

import app.album.AlbumInfo
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.annotation.Keep
import app.api.ClubApi
import app.api.LiveApi
import app.ui.binding.SearchPageBinding
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.gson.Gson
import com.lanlenix.base.BaseActivity
import com.lanlenix.live.adapter.LiveAdapter
import com.lanlenix.live.adapter.SearchHistoryAdapter
import com.lanlenix.live.model.HotSearchResult
import com.lanlenix.model.BaseEntity
import com.lanlenix.model.quotelive.LiveListInfo
import com.lanlenix.model.quotelive.PastTopicResult
import com.lanlenix.utils.ActivityUtils
import com.lanlenix.utils.SpUtils
import com.lanlenix.utils.ToastUtils
import com.lanlenix.view.other.TitleBar
import app.json.JsonSerializer
import com.lanlenix.utils.RxSchedulers

@Keep
class LiveSearchActivity : BaseActivity() {

    /**
     * Set in initPreferences; any access before that throws, so the other init steps and listeners
     * depend on it already being inflated.
     */
    lateinit var binding: SearchPageBinding

    /**
     * Bounds are set in initView because setCompoundDrawables draws with the bounds already on the
     * drawable, and a drawable with zero bounds is not drawn.
     */
    lateinit var searchDrawable: Drawable
    lateinit var delSearchDrawable: Drawable

    /**
     * Clearing the history writes an empty string under this key, and loadSearchHistory reads an
     * empty string as no history.
     */
    val historyKey: String = "searchHistory"
    /**
     * Oldest term first; search() caps it at 10 entries and skips duplicates.
     */
    val searchHistory: ArrayList<String> = ArrayList()

    /**
     * Can hold LiveListInfo and AlbumInfo items, which the item click handler tells apart. It is
     * cleared when each search starts and refilled by the search response or by loadTopLive.
     */
    val liveList: ArrayList<Any> = ArrayList<Any>()

    /**
     * Raised by one for each search; a response whose captured value differs is dropped. Example:
     * "a" gets 1, then "b" gets 2, so a late reply for "a" sees 1 != 2 and is ignored.
     */
    private var searchToken = 0

    /**
     * Two instances of one adapter type: one holds hot terms, the other holds history terms.
     */
    val hotAdapter = SearchHistoryAdapter()
    val historyAdapter = SearchHistoryAdapter()
    val liveAdapter = LiveAdapter()

    override fun initPreferences() {
        binding = SearchPageBinding.inflate(layoutInflater)
        setContentView(binding.getRootLayout())
    }

    override fun initBundle(bundle: Bundle?) {

    }

    override fun initData() {
        loadHotSearch()
        loadSearchHistory()
    }

    override fun initView() {
        TitleBar(this).setTitle("直播").showBackButton(true)

        delSearchDrawable = resources.getDrawable(R.drawable.cc_delete_seach)
        delSearchDrawable.setBounds(0, 0, delSearchDrawable.minimumWidth, delSearchDrawable.minimumHeight)

        searchDrawable = resources.getDrawable(R.drawable.cc_search_icon)
        searchDrawable.setBounds(0, 0, searchDrawable.minimumWidth, searchDrawable.minimumHeight)


        // The flag is set first because search() returns early unless the layout is refreshing.
        binding.actionText.setOnClickListener {
            binding.refreshLayout.isRefreshing = true
            search(binding.searchInput.text.toString().trim())
        }

        // Empties the in-memory history, hides the history section and persists an empty string.
        binding.avatarImage.setOnClickListener {
            searchHistory.clear()
            binding.listRecycler.visibility = View.GONE
            binding.avatarImage.visibility = View.GONE
            binding.timeText.visibility = View.GONE
            SpUtils.saveStringAndSync(historyKey, "")
        }

        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The right-hand delete icon is present only while there is text, so the touch
                // listener finds no icon on an empty input and ignores taps there.
                if (s!!.length > 0) {
                    binding.searchInput.setCompoundDrawables(searchDrawable, null, delSearchDrawable, null)
                } else {
                    binding.searchInput.setCompoundDrawables(searchDrawable, null, null, null)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Only the IME search action with non-empty text starts a search, and that text is not
        // trimmed. Returning false leaves the event unconsumed.
        binding.searchInput.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (v.text.length > 0) {
                    binding.refreshLayout.isRefreshing = true
                    search(v.text.toString())
                }
            }
            false
        }

        binding.searchInput.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // Index 2 is the right-hand drawable; it is null when the input is empty.
                val drawableRight = binding.searchInput.compoundDrawables[2] ?: return false
                // Only the finger-up event counts. Example: width 600, right padding 20 and icon
                // width 40 mean any x above 540 hits the icon. Returning false still lets the
                // EditText handle the touch.
                if (event.action != MotionEvent.ACTION_UP) return false
                // A tap on the right-hand clear icon empties the input and restores the suggestions
                if (event.x > binding.searchInput.width - binding.searchInput.paddingRight - drawableRight.intrinsicWidth) {
                    binding.searchInput.setText("")
                    // Each suggestion section comes back only if it has content, and all result
                    // views are hidden.
                    if (searchHistory.size > 0) {
                        binding.timeText.visibility = View.VISIBLE
                        binding.listRecycler.visibility = View.VISIBLE
                        binding.avatarImage.visibility = View.VISIBLE
                    }
                    if (hotAdapter.data.size > 0) {
                        binding.statusText.visibility = View.VISIBLE
                        binding.gridRecycler.visibility = View.VISIBLE
                    }
                    binding.refreshLayout.visibility = View.GONE
                    binding.countText.visibility = View.GONE
                    binding.titleText.visibility = View.GONE
                    binding.subtitleText.visibility = View.GONE
                }

                return false
            }

        })

        // Tapping a hot or history term fills the input and searches for that term.
        hotAdapter.setOnItemClickListener { adapter, view, position ->
            binding.searchInput.setText(hotAdapter.data[position])
            binding.refreshLayout.isRefreshing = true
            search(hotAdapter.data[position])
        }

        historyAdapter.setOnItemClickListener { adapter, view, position ->
            binding.searchInput.setText(historyAdapter.data[position])
            binding.refreshLayout.isRefreshing = true
            search(historyAdapter.data[position])
        }

        // Both term lists use FlexboxLayoutManager, so terms flow into wrapping rows.
        binding.gridRecycler.layoutManager = FlexboxLayoutManager(this)
        binding.gridRecycler.adapter = hotAdapter

        binding.listRecycler.layoutManager = FlexboxLayoutManager(this)
        binding.listRecycler.adapter = historyAdapter

        binding.tagRecycler.layoutManager = LinearLayoutManager(this)
        binding.tagRecycler.adapter = liveAdapter

        // Pull-to-refresh reruns the current trimmed input.
        binding.refreshLayout.setOnRefreshListener {
            binding.refreshLayout.isRefreshing = true
            search(binding.searchInput.text.toString().trim())
        }

        // For a LiveListInfo the topic screen opens with its id; for an AlbumInfo
        // LiveSpecialColumnActivity opens with the id as the "id" extra. Both need
        // ActivityUtils.checkLogin to pass.
        liveAdapter.setOnItemClickListener { adapter, view, position ->
            val item = liveAdapter.getItem(position)
            if (item != null && ActivityUtils.checkLogin(this) && item is LiveListInfo) {
                BusinessLiveActivity.launchTopic(this, item.id)
            } else if (item != null && ActivityUtils.checkLogin(this) && item is AlbumInfo) {
                val intent: Intent = Intent(this, LiveSpecialColumnActivity::class.java)
                intent.putExtra("id", item.id)
                startActivity(intent)
            }
        }

        liveAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = liveAdapter.getItem(position)
            // Only the tagRemind child of a LiveListInfo row reacts. When is_subscribe is 0, the
            // subscribe request runs, and on success the flag is set to 1 and just that row is
            // redrawn.
            if (view.id == R.id.tagRemind && item is LiveListInfo && ActivityUtils.checkLogin(this)) {
                val live: LiveListInfo = item
                if (live.is_subscribe == 0) {
                    ClubApi.recordSubscribeMessage(live.id).subscribe(RxSchedulers.subscriber<BaseEntity> { res ->
                        if (res.success()) {
                            live.is_subscribe = 1
                            liveAdapter.notifyItemChanged(position)
                            ToastUtils.show("设置提醒成功")
                        }
                    })
                } else {
                    ToastUtils.show("已设置提醒")
                }
            }
        }
    }

    override fun initListeners() {
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Hides the keyboard while the screen is paused.
     */
    override fun onPause() {
        super.onPause()
        ActivityUtils.hideKeyboard(this, binding.searchInput)
    }

    fun loadSearchHistory() {
        val history = SpUtils.getString(historyKey)
        // Gson parses the stored JSON into a list of strings through a TypeToken, and the result
        // is appended to searchHistory.
        if (history != "") {
            searchHistory.addAll(Gson().fromJson(history, object : com.google.gson.reflect.TypeToken<ArrayList<String>>() {}.type))
        }
        // The three history views are shown or hidden together based on the count.
        if (searchHistory.size > 0) {
            binding.timeText.visibility = View.VISIBLE
            binding.listRecycler.visibility = View.VISIBLE
            binding.avatarImage.visibility = View.VISIBLE
            historyAdapter.setNewData(searchHistory)
        } else {
            binding.timeText.visibility = View.GONE
            binding.avatarImage.visibility = View.GONE
            binding.listRecycler.visibility = View.GONE
        }
    }

    fun loadHotSearch() {
        // On code 0 the first hot term is put into the input, which also makes the text watcher
        // show the delete icon. A non-null but empty list still shows the hot section, with no
        // terms. Any other code hides that section.
        LiveApi.getHotSearch().subscribe(RxSchedulers.subscriber<HotSearchResult> { res ->
            if (res.code == 0) {
                if (res.data.isNotEmpty()) binding.searchInput.setText(res.data.get(0).name)
                updateHotSearch(res.data)
            } else {
                updateHotSearch(null)
            }
        })
    }

    fun loadTopLive() {
        // Used only when a search returns no items. It appends a default list into liveList and
        // shows the header views that search() hides for real results.
        LiveApi.getLiveList("", "", 1).subscribe(RxSchedulers.subscriber<PastTopicResult> { res ->
            if (res.success()) {
                binding.countText.visibility = View.VISIBLE
                binding.titleText.visibility = View.VISIBLE
                binding.subtitleText.visibility = View.VISIBLE
                liveList.addAll(res.data.list)
                liveAdapter.setNewData(liveList)
            }
        })
    }

    fun search(keyword: String) {
        // The result area is shown before the gate check, so a call made without the refreshing
        // flag still shows it but loads nothing.
        binding.refreshLayout.visibility = View.VISIBLE
        if (!binding.refreshLayout.isRefreshing) return

        ActivityUtils.hideKeyboard(this, binding.searchInput)

        liveList.clear()
        binding.statusText.visibility = View.GONE
        binding.gridRecycler.visibility = View.GONE
        binding.timeText.visibility = View.GONE
        binding.listRecycler.visibility = View.GONE
        binding.avatarImage.visibility = View.GONE
        // 保存历史记录
        if (!searchHistory.contains(keyword) && keyword != "") {
            if (searchHistory.size >= 10) {
                searchHistory.add(keyword)
                searchHistory.removeAt(0)
            } else {
                searchHistory.add(keyword)
            }
            SpUtils.saveStringAndSync(historyKey, JsonSerializer.toJson(searchHistory))
            historyAdapter.setNewData(searchHistory)
        }

        // The token is captured before the request, so the callback can compare it with the latest
        // value.
        val token = ++searchToken
        LiveApi.getLiveList(keyword, "", 0).subscribe(RxSchedulers.subscriber<PastTopicResult> { res ->
            if (token != searchToken) return@subscriber
            // Only the current search ends the refresh animation.
            binding.refreshLayout.isRefreshing = false
            if (res.success()) {
                liveList.addAll(res.data.list)
                liveAdapter.setNewData(liveList)
                // Real results hide the headers; an empty result leads to loadTopLive, which shows
                // them again.
                binding.countText.visibility = View.GONE
                binding.titleText.visibility = View.GONE
                binding.subtitleText.visibility = View.GONE
                if (liveList.size <= 0) {
                    loadTopLive()
                }
            } else {
                // On failure the server message is shown as a toast.
                ToastUtils.show(res.msg)
            }
        })
    }

    fun updateHotSearch(data: ArrayList<HotSearchResult.HotSearchItem>?) {
        // Null hides the hot section; otherwise the item names are copied into a string list for
        // the adapter.
        if (data == null) {
            binding.statusText.visibility = View.GONE
            binding.gridRecycler.visibility = View.GONE
        } else {
            binding.statusText.visibility = View.VISIBLE
            binding.gridRecycler.visibility = View.VISIBLE
            val hotList = ArrayList<String>()
            for (i: HotSearchResult.HotSearchItem in data) {
                hotList.add(i.name)
            }
            hotAdapter.setNewData(hotList)
        }
    }
}
