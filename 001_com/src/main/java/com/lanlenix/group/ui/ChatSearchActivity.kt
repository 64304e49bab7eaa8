/*
 * Searches a group's stored chat history for the text typed in the search box and lists the
 * matching records. Tapping a row opens the group chat at that message. initData reads the group
 * id, the user id and optional group info from the intent. A nonzero user id switches to member
 * mode, which hides the search shortcuts and lists that member's latest records instead. Text
 * changes and the keyboard search action both go through searchMessages, which queries the DAO and
 * switches between the result list and a not-found message in priceText. The other shortcut views
 * open the file, image, member and date screens for the same group id.
 */
package com.lanlenix.group.ui

import com.lanlenix.R
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanlenix.base.BaseActivity
import com.lanlenix.group.database.SmmGroupDataBase
import com.lanlenix.group.model.ChatHistoryInfo
import com.lanlenix.group.model.GroupResult
import com.lanlenix.group.ui.adapter.SearchChatHistoryAdapter
import com.lanlenix.utils.ActivityUtils
import com.lanlenix.utils.SpUtils
import com.lanlenix.utils.SpanBuilder
import com.lanlenix.utils.SystemUiUtils
import app.ui.binding.SearchPanelBinding

class ChatSearchActivity : BaseActivity() {
    /**
     * Holds -1 when the intent has no group id; a userId of 0 means no member filter and keeps
     * keyword mode.
     */
    private var groupId = 0
    private var userId = 0
    /**
     * Set only when the screen is started through startWithGroupInfo.
     */
    private var groupResult: GroupResult? = null

    private val binding by lazy { SearchPanelBinding.inflate(layoutInflater) }
    /**
     * Built on first use; every query here runs synchronously on it from UI callbacks.
     */
    private val chatHistoryDao by lazy { SmmGroupDataBase.getDatabase(this).chatHistoryDao() }

    private val searchAdapter = SearchChatHistoryAdapter()

    override fun initBundle(bundle: Bundle?) {
    }

    override fun initPreferences() {
        // Any theme value other than 1 turns light status bar mode on, and 1 turns it off.
        if (SpUtils.getInt("theme") != 1) {
            SystemUiUtils.setStatusBarLightMode(window, true)
        } else {
            SystemUiUtils.setStatusBarLightMode(window, false)
        }
        setContentView(binding.root)
    }

    override fun initListeners() {
        binding.clearButton.setOnClickListener {
            finish()
        }
        // The position indexes the adapter's current data, which searchMessages or
        // loadGroupHistory last replaced.
        searchAdapter.setOnItemClickListener { _, _, position ->
            GroupChatActivity.startWithMessage(this, groupId, searchAdapter.data[position].messageId)
        }
        binding.timeText.setOnClickListener {
            ChatFileActivity.start(this, groupId)
        }
        binding.statusText.setOnClickListener {
            ChatImageActivity.start(this, groupId)
        }
        binding.countText.setOnClickListener {
            // The label is compared with the literal initData writes when the group hides members,
            // so in that case this view opens the file screen instead of the member list.
            if (binding.countText.text == "文件") {
                ChatFileActivity.start(this, groupId)
            } else {
                SearchGroupUserListActivity.start(this, groupId)
            }
        }
        binding.secondaryText.setOnClickListener {
            ChatSearchDateActivity.start(this, groupId)
        }
        binding.moreButton.setOnClickListener {
            resetSearch()
        }
        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // Each edit runs a new database query; clearing the box hides the results and the
                // not-found text and brings back the default panel.
                if (s.isNotEmpty()) {
                    searchMessages(s.toString())
                    binding.moreButton.visibility = View.VISIBLE
                } else {
                    binding.moreButton.visibility = View.GONE
                    binding.priceText.visibility = View.GONE
                    binding.recyclerView.visibility = View.GONE
                    binding.constraintLayout.visibility = View.VISIBLE
                }
            }
        })
        // Returning false leaves the default editor action handling in place after the search.
        binding.searchInput.setOnEditorActionListener { _, actionId, _ ->
            val editable: Editable? = binding.searchInput.text
            if (actionId == EditorInfo.IME_ACTION_SEARCH && editable != null && editable.isNotEmpty()) {
                searchMessages(editable.toString())
            }
            false
        }
    }

    /**
     * Clearing the text fires afterTextChanged with an empty value, which hides the list, but that
     * branch keeps the adapter data, so the data is emptied here.
     */
    private fun resetSearch() {
        binding.searchInput.hint = "搜索聊天内容"
        binding.searchInput.setText("")
        binding.moreButton.visibility = View.GONE
        binding.constraintLayout.visibility = View.VISIBLE
        binding.priceText.visibility = View.GONE
        searchAdapter.setNewData(ArrayList())
    }

    /**
     * The keyword goes to the adapter before the new data, so rows are bound with the current
     * term.
     */
    private fun searchMessages(s: String) {
        binding.constraintLayout.visibility = View.GONE
        searchAdapter.keyword = s
        val searchResults = chatHistoryDao.getByKeyword(s, groupId)
        if (searchResults.isNotEmpty()) {
            searchAdapter.setNewData(searchResults)
            binding.recyclerView.visibility = View.VISIBLE
            binding.priceText.visibility = View.GONE
        } else {
            binding.recyclerView.visibility = View.GONE
            // Drawables are removed because loadGroupHistory may have put the empty icon on this
            // same view.
            binding.priceText.setCompoundDrawables(null, null, null, null)
            // SpanBuilder colours each occurrence of the searched term inside the message with
            // red_d7000f.
            binding.priceText.text = SpanBuilder.create("没有找到\"$s\"相关的结果")
                .setColor(resources.getColor(R.color.red_d7000f), s).build()
            binding.priceText.visibility = View.VISIBLE
        }
    }

    override fun initData() {
        groupId = intent.getIntExtra("groupId", -1)
        userId = intent.getIntExtra("userId", 0)
        if (intent.getSerializableExtra("groupInfo") != null) {
            groupResult = intent.getSerializableExtra("groupInfo") as GroupResult
            // Hiding members relabels countText so it opens files, and hides timeText, which would
            // open the same screen.
            if (groupResult!!.data.hide_member) {
                binding.countText.text = "文件"
                binding.timeText.visibility = View.GONE
            }
        }
        // Member mode hides the top layout and the default panel and loads the member's latest
        // records at once.
        if (userId != 0) {
            binding.primaryText.text = "按群成员查找"
            binding.topLayout.visibility = View.GONE
            binding.constraintLayout.visibility = View.GONE
            loadGroupHistory()
        }
    }

    override fun initView() {
        binding.titleLayout.isFocusable = true
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = searchAdapter
    }

    private fun loadGroupHistory() {
        val data: MutableList<ChatHistoryInfo> = chatHistoryDao.getLatest(groupId, userId).toMutableList()
        if (data.isNotEmpty()) {
            searchAdapter.setNewData(data)
            binding.priceText.visibility = View.GONE
        } else {
            // With no records, the empty icon is drawn above priceText instead of any text.
            val noResult: Drawable = resources.getDrawable(R.mipmap.icon_empty)
            binding.priceText.setCompoundDrawablesWithIntrinsicBounds(null, noResult, null, null)
            binding.priceText.visibility = View.VISIBLE
        }
    }

    override fun onPause() {
        super.onPause()
        // Called whenever the screen leaves the foreground, so the keyboard does not remain open
        // over the next screen.
        ActivityUtils.hideKeyboard(this, binding.searchInput)
    }

    companion object {
        /**
         * Always sends userId; passing 0 opens plain keyword search.
         */
        fun start(context: Context, groupId: Int, userId: Int) {
            val intent = Intent(context, ChatSearchActivity::class.java)
            intent.putExtra("groupId", groupId)
            intent.putExtra("userId", userId)
            context.startActivity(intent)
        }

        /**
         * No userId extra is sent, so initData reads 0 and keyword mode applies.
         */
        fun startWithGroupInfo(context: Context, groupId: Int, groupResult: GroupResult) {
            val intent = Intent(context, ChatSearchActivity::class.java)
            intent.putExtra("groupId", groupId)
            intent.putExtra("groupInfo", groupResult)
            context.startActivity(intent)
        }
    }
}
