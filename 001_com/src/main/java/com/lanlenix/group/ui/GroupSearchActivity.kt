/*
 * Runs a group search screen with a text box, a grid of recent search terms stored in shared
 * preferences as JSON, and a frame that hosts a search fragment. initData loads the history and
 * builds the chip adapter. A button tap, the keyboard search key or a chip tap all lead to
 * startSearch, which saves the term, hides the history views and shows or refreshes the fragment.
 * historyList, keyword and searchFragment are the state these paths share.
 */
package com.lanlenix.group.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.annotation.Keep
import app.ui.binding.SearchListBinding2
import androidx.recyclerview.widget.GridLayoutManager
import com.lanlenix.base.BaseActivity
import com.lanlenix.group.ui.fragment.GroupSearchFragment
import com.lanlenix.group.ui.fragment.SearchFragmentBase
import com.lanlenix.utils.ActivityUtils
import com.lanlenix.utils.JsonUtils
import com.lanlenix.utils.SpUtils
import com.lanlenix.utils.SystemUiUtils
import search.ChipAdapter
import com.lanlenix.utils.StringUtils

/**
 * 群搜索界面
 */
@Keep
class GroupSearchActivity : BaseActivity() {
    /**
     * Null until the first search; after that it is kept and reused, even when resetSearchState
     * hides its frame.
     */
    private var searchFragment: SearchFragmentBase? = null
    /**
     * Recent terms, newest first, at most 20. The list is handed to the chip adapter, and each
     * later change here is followed by notifyDataSetChanged.
     */
    private val historyList = ArrayList<String>()
    private lateinit var searchHistoryAdapter: ChipAdapter
    private var keyword: String = ""
    private val binding by lazy { SearchListBinding2.inflate(layoutInflater) }
    companion object {
        /**
         * Intent extra key for the suggested term; SearchGroupUserListActivity also reads it
         * through getKeyWordsExtraName.
         */
        private var keyWordsExtra = "key_words"
        fun getKeyWordsExtraName() = keyWordsExtra
    }

    override fun initBundle(bundle: Bundle?) {

    }

    override fun initPreferences() {
        // Only theme value 1 turns status bar light mode off; every other value turns it on.
        if (SpUtils.getInt("theme") != 1) {
            SystemUiUtils.setStatusBarLightMode(window, true)
        } else {
            SystemUiUtils.setStatusBarLightMode(window, false)
        }
        setContentView(binding.root)
    }

    override fun initListeners() {
        binding.middleImg.setOnClickListener(::onClearHistoryClick)
        binding.zhuXia.setOnClickListener(::onSearchButtonClick)
        binding.leftImg.setOnClickListener(::onBackClick)
        binding.rightImg.setOnClickListener(::onResetClick)
        binding.edittext.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // 在文本改变之前调用
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // 在文本改变时调用
            }

            // Shows the reset button only while the box holds text. The setText calls elsewhere
            // fire this as well.
            override fun afterTextChanged(s: Editable) {
                // 在文本改变之后调用
                if (s.isNotEmpty()) {
                    binding.rightImg.visibility = View.VISIBLE //重置按钮
                } else {
                    binding.rightImg.visibility = View.GONE //重置按钮
                }
            }
        })
        binding.edittext.setOnEditorActionListener(::onEditorAction)
    }

    /**
     * 清空最近搜索
     * @param view View
     */
    private fun onClearHistoryClick(view: View) {
        historyList.clear()
        // Saving an empty string makes initData skip parsing on the next launch, because it only
        // parses a non-empty value.
        SpUtils.saveStringAndSync(SpUtils.searchHistoryGroupKey, "")
        searchHistoryAdapter.notifyDataSetChanged()
        updateHistoryVisibility()
    }

    /**
     * 开始搜索
     * @param view View
     */
    private fun onSearchButtonClick(view: View) {
        // With an empty box, the hint is used only while it still equals the term passed in the
        // intent. Once resetSearchState has put in the default hint, the tap does nothing unless
        // that extra equals the default text.
        if (!binding.edittext.text.isNullOrEmpty()) {
            //如果搜索框中有内容 使用搜索框中的内容搜索
            startSearch(binding.edittext.text.toString())
        } else {
            //如果搜索框中无内容 使用提示文字内容搜索
            if (binding.edittext.hint == intent.getStringExtra(getKeyWordsExtraName())) {
                binding.rightImg.visibility = View.VISIBLE //重置按钮
                // Copying the hint into the box makes it look typed and fires afterTextChanged;
                // the cursor then moves to the end.
                binding.edittext.setText(binding.edittext.hint)
                binding.edittext.setSelection(binding.edittext.text.length)
                startSearch(binding.edittext.hint.toString())
            }
        }
    }

    /**
     * 关闭页面
     * @param view View
     */
    private fun onBackClick(view: View) {
        // While the fragment reports reachedEnd, back clears that flag and reruns the last keyword
        // instead of closing the screen.
        if (searchFragment?.isReachedEnd() == true) {
            //如果正在显示搜索结果 重置搜索结果
            searchFragment!!.setReachedEnd(false)
            searchFragment!!.resetSearch(keyword)
        } else {
            //关闭页面
            finish()
        }
    }

    /**
     * 重置搜索
     * @param view View
     */
    private fun onResetClick(view: View) {
        resetSearchState()
    }

    /**
     * 搜索键盘
     */
    private fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Same rule as onSearchButtonClick, for the keyboard search key. Returning false leaves
        // the action unconsumed, so the system's default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (!binding.edittext.text.isNullOrEmpty()) {
                //如果搜索框中有内容 使用搜索框中的内容搜索
                startSearch(binding.edittext.text.toString())
            } else {
                //如果搜索框中无内容 使用提示文字内容搜索
                if (binding.edittext.hint == intent.getStringExtra(getKeyWordsExtraName())) {
                    binding.rightImg.visibility = View.VISIBLE //重置按钮
                    binding.edittext.setText(binding.edittext.hint)
                    binding.edittext.setSelection(binding.edittext.text.length)
                    startSearch(binding.edittext.hint.toString())
                }
            }
        }
        return false
    }

    /**
     * 保存输入内容
     * @param content String
     */
    private fun saveHistory(content: String?, addHistory: Boolean) {
        //删除原有内容
        historyList.remove(content)
        // Removing the term first keeps each term only once, so a repeated term moves to the front
        // and the size stays the same. Example: 20 stored terms plus a new one gives 21, and index
        // 20, the oldest, is dropped. With addHistory false the term is only removed; when it is
        // true, content must be non-null.
        if (addHistory) {
            //如果需要保存 添加内容到第一位 由新到旧排序
            historyList.add(0, content!!)
            //如果记录数超过20条 删除第21条
            if (historyList.size > 20) {
                historyList.removeAt(20)
            }
        }
        //取出json数据 显示和保存
        val json = JsonUtils.toJson(historyList)
        // The whole list is written back as JSON under the same key that initData reads.
        SpUtils.saveStringAndSync(SpUtils.searchHistoryGroupKey, json)
        searchHistoryAdapter.notifyDataSetChanged()
    }

    /**
     * 重置显示状态
     */
    private fun resetSearchState() {
        // Restores the default hint and an empty box, hides the results frame and shows the
        // history views. updateHistoryVisibility then hides those views again if the history is
        // empty. The fragment stays attached.
        binding.edittext.hint = "搜索SMM群" //重置提示文本
        binding.edittext.setText("")
        binding.recycler.visibility = View.VISIBLE
        binding.zhuX.visibility = View.VISIBLE
        binding.frame2.visibility = View.GONE
        binding.rightImg.visibility = View.GONE //重置按钮
        updateHistoryVisibility()
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        //取出搜索历史记录
        val recentHistory = SpUtils.getString(SpUtils.searchHistoryGroupKey)
        //如果记录存在 则显示记录内容
        if (StringUtils.isNotEmpty(recentHistory)) {
            // The stored JSON array of strings fills the history list.
            historyList.addAll(JsonUtils.parseList(recentHistory, String::class.java))
        }
        //创建历史记录适配器
        searchHistoryAdapter = ChipAdapter(this, historyList, true).also { adapter ->
            adapter.setKey(SpUtils.searchHistoryGroupKey)
            // A chip tap fills the box, moves the cursor to the end and searches. startSearch then
            // moves that term to the front of the history.
            adapter.setOnItemClickListener { view, position ->
                binding.edittext.setText(historyList[position])
                binding.edittext.setSelection(binding.edittext.text.length)
                startSearch(historyList[position])
            }
        }
        // 使用网格布局管理器设置RecyclerView
        binding.recycler.run {
            layoutManager = GridLayoutManager(this@GroupSearchActivity, 3)
            adapter = searchHistoryAdapter
        }
        //获取传入的提示词
        val keyWords = intent.getStringExtra(getKeyWordsExtraName())
        //如果存在提示词 将提示词显示到输入框
        if (keyWords != null && keyWords != "") {
            //设置输入框的提示文本
            binding.edittext.hint = keyWords
            //显示重置按钮
            binding.rightImg.visibility = View.VISIBLE
            //延迟显示键盘
            Handler(Looper.myLooper()!!).postDelayed(::showKeyboardDelayed, 500)
        }
        updateHistoryVisibility()
    }

    override fun initView() {

    }

    /**
     * 隐藏键盘
     */
    override fun onPause() {
        super.onPause()
        // Hides the keyboard whenever the screen leaves the foreground.
        ActivityUtils.hideKeyboard(this, binding.edittext)
    }

    /**
     * 显示键盘
     */
    private fun showKeyboardDelayed() {
        // initData posts this 500 ms after it sets the hint from the intent extra, and only when
        // that extra is non-empty.
        ActivityUtils.showKeyboard(this, binding.edittext)
    }

    private fun updateHistoryVisibility() {
        // A non-empty history shows the list and its clear icon; an empty one shows the
        // placeholder text instead.
        if (historyList.size > 0) {
            //显示列表
            binding.zhuX.visibility = View.VISIBLE
            binding.recycler.visibility = View.VISIBLE
            binding.text.visibility = View.GONE
            binding.middleImg.visibility = View.VISIBLE
        } else {
            binding.zhuX.visibility = View.GONE
            //显示提示文字
            binding.text.visibility = View.VISIBLE
            binding.middleImg.visibility = View.GONE
            //隐藏列表
            binding.recycler.visibility = View.GONE
        }
    }

    private fun startSearch(keyword: String) {
        // Stored so that onBackClick can rerun this term.
        this@GroupSearchActivity.keyword = keyword
        ActivityUtils.hideKeyboard(this@GroupSearchActivity, binding.edittext)
        binding.zhuX.visibility = View.GONE
        binding.recycler.visibility = View.GONE
        binding.text.visibility = View.GONE
        binding.frame2.visibility = View.VISIBLE

        saveHistory(keyword, true)
        // The first search creates the fragment with the term and places it in frame2. Later
        // searches pass the new term to the same instance.
        if (searchFragment == null) {
            searchFragment = GroupSearchFragment(keyword)
            supportFragmentManager.beginTransaction().replace(binding.frame2.id, searchFragment!!).commit()
        } else {
            searchFragment!!.resetSearch(keyword)
        }
    }
}
