/*
 * A search screen for spot prices and futures contracts: before the user searches it shows saved
 * search history and server-supplied hot words as chip grids, and after a search it hides them and
 * shows a QuotationSearchFragment with the results. History is read from SpUtils as a JSON string
 * list in initData. Every search moves its key to the front, caps the list at 20 and writes it
 * back. The search button, the keyboard search action and taps on history or hot chips all end in
 * performSearch. The first search attaches the result fragment and later searches hand the new key
 * to that same fragment.
 */
package com.lanlenix.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.android.volley.VolleyError
import com.luck.picture.lib.tools.DoubleUtils
import com.lanlenix.base.BaseActivity
import com.lanlenix.model.Quotation_main.SearchConfig
import com.lanlenix.search.fragment.QuotationSearchFragment
import com.lanlenix.utils.ActivityUtils
import com.lanlenix.utils.JsonUtils
import com.lanlenix.utils.SpUtils
import com.lanlenix.utils.SystemUiUtils
import androidx.annotation.Keep
import app.network.ApiCallback
import app.network.SearchApi
import search.ChipAdapter
import com.lanlenix.utils.StringUtils

/**
 * 现货期货通用的搜索activity
 * 输入前搜索历史，热词展示，输入后显示结果fragment
 */
@Keep
class QuotaSearchActivity : BaseActivity() {
    /**
     * start sets only the type extra, so a hint keyword under keyWords must be put on the intent
     * by whoever builds it.
     */
    companion object Launcher {
        var typeKey = "type"
        var keyWords = "key_words"
        fun start(context: Context, type: Int) {
            var intent = Intent(context, QuotaSearchActivity::class.java)
            intent.putExtra(typeKey, type)
            context.startActivity(intent)
        }

    }
    /**
     * Mutated in place by updateHistory and onClearHistoryClick, and each change is followed by
     * notifyDataSetChanged on searchHistoryAdapter, which was built from this list.
     */
    val searchHistory = ArrayList<String>()

    /**
     * Filled once by requestSearchConfig's success callback; until then the hot grid is empty.
     */
    val hotWords = ArrayList<String>()

    private val binding: ActivityQuotaSearchBinding by lazy {
        ActivityQuotaSearchBinding.inflate(layoutInflater)
    }

    lateinit var searchHistoryAdapter: ChipAdapter
    lateinit var hotAdapter: ChipAdapter

    /**
     * Read from the intent in initData (0 when absent) and passed to the result fragment only when
     * it is created.
     */
    var searchType = 0

    /**
     * Stays null until the first search; resetSearchView hides its container but keeps the
     * instance for reuse.
     */
    var resultFragment: QuotationSearchFragment? = null

    /**
     * Any stored theme other than 1 is treated as the day theme and gets a light status bar;
     * binding is inflated lazily on its first access here.
     */
    override fun initPreferences() {
        if (SpUtils.getInt("theme") != 1) {
            //日间
            SystemUiUtils.setStatusBarLightMode(window, true)
        } else {
            SystemUiUtils.setStatusBarLightMode(window, false)
        }
        setContentView(binding.root)
    }

    override fun initBundle(intentBundle: Bundle?) {

    }

    override fun initListeners() {

        binding.clearHistoryButton.setOnClickListener { v: View -> onClearHistoryClick(v) }
        binding.searchButton.setOnClickListener { v: View -> onSearchClick(v) }
        binding.backButton.setOnClickListener { v: View -> onBackClick(v) }
        binding.clearInputButton.setOnClickListener { v: View -> onClearInputClick(v) }

        val editText: EditText = binding.searchInput
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // The clear button tracks whether the input has text, so emptying the input in
            // resetSearchView also hides it.
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    binding.clearInputButton.visibility = View.VISIBLE
                } else {
                    binding.clearInputButton.visibility = View.GONE
                }
            }
        })
        editText.setOnEditorActionListener { v: TextView, actionId: Int, event: KeyEvent? ->
            onEditorAction(
                v,
                actionId,
                event
            )
        }
    }

    override fun initData() {
        searchType = intent.getIntExtra(typeKey, 0)
        // An empty string is what onClearHistoryClick stores, and isNotEmpty skips parsing it.
        val list = SpUtils.getString(SpUtils.searchHistoryPriceKey)
        if (StringUtils.isNotEmpty(list)) {
            searchHistory.addAll(JsonUtils.parseList(list, String::class.java))
        }
        searchHistoryAdapter = ChipAdapter(this@QuotaSearchActivity, searchHistory, true)
        searchHistoryAdapter.setKey(SpUtils.searchHistoryPriceKey)
        searchHistoryAdapter.setOnItemClickListener { v: View?, position: Int ->
            this@QuotaSearchActivity.onHistoryItemClick(
                v, position
            )
        }
        // Three chips per row; the hot grid below uses the same layout.
        binding.historyList.layoutManager = GridLayoutManager(this, 3)
        binding.historyList.adapter = searchHistoryAdapter

        //        热搜词汇
        hotAdapter = ChipAdapter(this@QuotaSearchActivity, hotWords, false)
        hotAdapter.setOnItemClickListener { v: View?, position: Int ->
            this@QuotaSearchActivity.onHotItemClick(
                v, position
            )
        }
        binding.hotList.layoutManager = GridLayoutManager(this, 3)
        binding.hotList.adapter = hotAdapter

        // The passed keyword becomes only the hint, not the text, so onEditorAction and
        // onSearchClick can still search with it when the input is empty; the clear button is
        // shown so the user can drop it.
        if (intent.getStringExtra(keyWords) != null && intent.getStringExtra(keyWords) != "") {
            binding.searchInput.hint = intent.getStringExtra(keyWords)
            binding.clearInputButton.visibility = View.VISIBLE
            //            弹出键盘
            Handler(Looper.myLooper()!!).postDelayed({ showKeyboard() }, 500)
        }
        // Runs before the hot words arrive, so the empty hint may show briefly until onSuccess
        // hides it.
        updateHistoryVisibility()
        requestSearchConfig()
    }

    override fun initView() {
    }

    /**
     * Puts the chip text in the input with the cursor at its end before searching, so the field
     * matches the result shown.
     */
    private fun onHistoryItemClick(v: View?, position: Int) {
        binding.searchInput.setText(searchHistory[position])
        binding.searchInput.setSelection(binding.searchInput.text.length)
        performSearch(searchHistory[position])
    }

    private fun onHotItemClick(v: View?, position: Int) {
        binding.searchInput.setText(hotWords[position])
        binding.searchInput.setSelection(binding.searchInput.text.length)
        performSearch(hotWords[position])
    }

    /**
     * Only IME_ACTION_SEARCH is handled, and returning false leaves the editor's default handling
     * in place.
     */
    private fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (binding.searchInput.text == null || binding.searchInput.text.length <= 0) {
//                输入框没有输入且hint为传入的关键词时  用hint来搜索
                if (binding.searchInput.hint == intent.getStringExtra(keyWords)) {
                    binding.clearInputButton.visibility = View.VISIBLE
                    binding.searchInput.setText(binding.searchInput.hint)
                    binding.searchInput.setSelection(binding.searchInput.text.length)
                    performSearch(binding.searchInput.hint.toString())
                }
            } else {
                // The fast double click guard is applied only on this keyboard path, not on the
                // search button.
                if (!DoubleUtils.isFastDoubleClick()) {
                    performSearch(binding.searchInput.text.toString())
                }
            }
        }
        return false
    }

    /**
     * Stores an empty string rather than an empty JSON list, which initData treats as no history.
     */
    private fun onClearHistoryClick(v: View?) {
        searchHistory.clear()
        SpUtils.saveStringAndSync(SpUtils.searchHistoryPriceKey, "")
        searchHistoryAdapter.notifyDataSetChanged()
        updateHistoryVisibility()
    }

    private fun onSearchClick(v: View?) {
        if (binding.searchInput.text == null || binding.searchInput.text.length <= 0) {
//                输入框没有输入且hint为传入的关键词时  用hint来搜索
            if (binding.searchInput.hint == intent.getStringExtra(keyWords)) {
                binding.clearInputButton.visibility = View.VISIBLE
                binding.searchInput.setText(binding.searchInput.hint)
                binding.searchInput.setSelection(binding.searchInput.text.length)
                performSearch(binding.searchInput.hint.toString())
            }
        } else {
            performSearch(binding.searchInput.text.toString())
        }
    }

    private fun onBackClick(v: View?) {
        finish()
    }

    private fun onClearInputClick(v: View?) {
        resetSearchView()
    }

    private fun showKeyboard() {
        ActivityUtils.showKeyboard(this@QuotaSearchActivity, binding.searchInput)
    }

    /**
     * Hides the keyboard whenever the screen leaves the foreground, including after the delayed
     * showKeyboard.
     */
    override fun onPause() {
        super.onPause()
        ActivityUtils.hideKeyboard(this, binding.searchInput)
    }

    /**
     * 更新历史tag显示
     */
    fun updateHistoryVisibility() {
        // Shows the history block only when it has entries, otherwise the empty hint takes its
        // place.
        if (searchHistory.size > 0) {
            binding.historyLayout.visibility = View.VISIBLE
            binding.historyList.visibility = View.VISIBLE
            binding.emptyHint.visibility = View.GONE
            binding.clearHistoryButton.visibility = View.VISIBLE
        } else {
            binding.historyLayout.visibility = View.GONE
            binding.emptyHint.visibility = View.VISIBLE
            binding.clearHistoryButton.visibility = View.GONE
            binding.historyList.visibility = View.GONE
        }
        // The empty hint stays visible only when both history and hot words are empty.
        if (hotWords.size > 0) {
            binding.emptyHint.visibility = View.GONE
        }
    }

    /**
     * @param key     搜索关键词
     * @param history 是否更新历史
     */
    private fun updateHistory(key: String?, history: Boolean) {
        // Removing first keeps keys unique: history [a, b, c] searched with b becomes [b, a, c];
        // with history false the key is only removed.
        searchHistory.remove(key)
        if (history) {
            searchHistory.add(0, key!!)
            // One key is added per call, so at most 21 entries exist and dropping index 20
            // discards the oldest, keeping 20.
            if (searchHistory.size > 20) {
                searchHistory.removeAt(20)
            }
        }
        val list = JsonUtils.toJson(searchHistory)
        SpUtils.saveStringAndSync(SpUtils.searchHistoryPriceKey, list)
        searchHistoryAdapter.notifyDataSetChanged()
    }

    fun performSearch(key: String) {
        println("执行~搜索$key")
        ActivityUtils.hideKeyboard(this@QuotaSearchActivity, this@QuotaSearchActivity.binding.searchInput)
        // Hides history, hot words and the empty hint so only the result container is visible.
        binding.historyLayout.visibility = View.GONE
        binding.historyList.visibility = View.GONE
        //        热搜词汇
        binding.hotLayout.visibility = View.GONE
        binding.hotList.visibility = View.GONE

        binding.emptyHint.visibility = View.GONE
        binding.resultContainer.visibility = View.VISIBLE
        updateHistory(key, true)


        // The first search creates and attaches the fragment with the key and searchType; later
        // searches go through setSearchKey on the same instance.
        if (resultFragment == null) {
            resultFragment = QuotationSearchFragment.newInstance(key, searchType)
            supportFragmentManager.beginTransaction()
                .replace(binding.resultContainer.id, resultFragment!!).commit()
        } else {
            resultFragment!!.setSearchKey(key)
        }
    }

    fun resetSearchView() {
        // Restores the default hint, so the passed keyword can no longer be searched from an empty
        // input.
        binding.searchInput.hint = "搜索现货价格/期货合约"
        binding.searchInput.setText("")
        binding.historyList.visibility = View.VISIBLE
        binding.historyLayout.visibility = View.VISIBLE
        binding.resultContainer.visibility = View.GONE
        //        热搜词汇
        binding.hotLayout.visibility = View.VISIBLE
        binding.hotList.visibility = View.VISIBLE
        binding.clearInputButton.visibility = View.GONE
        // Called last so an empty history hides the history block just shown above.
        updateHistoryVisibility()

    }
    /**
     * 热搜词汇
     */
    fun requestSearchConfig() {
        // The result arrives asynchronously; on error the hot block is hidden and hotWords stays
        // empty.
        SearchApi.fetchSearchConfig(object : ApiCallback<SearchConfig> {
            override fun onError(e: VolleyError) {
                binding.hotLayout.visibility = View.GONE
                binding.hotList.visibility = View.GONE
            }

            override fun onSuccess(resp: SearchConfig) {
                // Only a response with code 0 and at least one hot word changes anything.
                if (resp.code == 0 && (resp.data.hot_words.size > 0)) {
                    // If a search already shows results, the hot block stays hidden, but the words
                    // are still added so resetSearchView reveals them.
                    if (binding.resultContainer.visibility != View.VISIBLE) {
                        binding.emptyHint.visibility = View.GONE
                        binding.hotLayout.visibility = View.VISIBLE
                        binding.hotList.visibility = View.VISIBLE
                    }
                    hotWords.addAll(resp.data.hot_words)
                    hotAdapter.notifyDataSetChanged()
                }
            }

        })
    }
}
