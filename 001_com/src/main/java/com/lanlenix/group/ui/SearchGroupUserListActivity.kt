/*
 * Lets the user search the members of one group, with filterUsers as the one path that fills the
 * list. An empty term reloads every member sorted by userFirst, with a title row before each new
 * letter. A non-empty term runs a database search and shows a no-result message when nothing
 * matches. initData and the clear button call it with an empty term, and the keyboard search key
 * calls it with the typed text. Tapping a member row opens ChatSearchActivity for that member in
 * this group.
 */
package com.lanlenix.group.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import androidx.annotation.Keep
import app.ui.binding.SearchPanelBinding
import com.lanlenix.R
import com.lanlenix.base.BaseActivity
import com.lanlenix.group.database.SmmGroupDataBase
import com.lanlenix.group.model.GroupUserInfo
import com.lanlenix.group.ui.adapter.SortGroupUserAdapter
import com.lanlenix.utils.SpUtils
import com.lanlenix.utils.SpanBuilder
import java.util.Comparator

/**
 * 群成员搜索界面
 */
@Keep
class SearchGroupUserListActivity : BaseActivity() {
    /**
     * Read from the intent in initData, where a missing extra becomes -1; every query and every
     * member tap uses it.
     */
    private var groupId = 0
    private val groupUserDao by lazy {
        SmmGroupDataBase.getInstance(this).getChatContentDao()
    }

    companion object {
        fun start(context: Context, groupId: Int) {
            val intent = Intent(context, SearchGroupUserListActivity::class.java)
            intent.putExtra("groupId", groupId)
            context.startActivity(intent)
        }
    }

    private val binding by lazy { SearchPanelBinding.inflate(layoutInflater) }
    private val adapter = SortGroupUserAdapter(arrayListOf())
    /**
     * Holds only the full sectioned list; search results go straight to the adapter.
     */
    private val userList = arrayListOf<GroupUserInfo>()

    override fun initBundle(bundle: Bundle?) {

    }

    override fun initPreferences() {
        if (SpUtils.getInt("theme") != 1) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = Color.TRANSPARENT
        }
        setContentView(binding.root)
    }

    override fun initListeners() {
        // clearButton closes the screen. The clear action for the text box is wired to moreButton
        // in initView.
        binding.clearButton.setOnClickListener(::onBackClick)
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * 清空图标点击
     * @param view View
     */
    private fun onClearClick(view: View) {
        resetSearch()
    }

    /**
     * 搜索键盘
     */
    private fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // An empty box falls back to the hint only while it equals the GroupSearchActivity
            // keyword extra; otherwise the key does nothing. Returning false leaves the action to
            // the system's default handling.
            if (!binding.searchInput.text.isNullOrEmpty()) {
                //如果搜索框中有内容 使用搜索框中的内容搜索
                filterUsers(binding.searchInput.text.toString())
            } else {
                //如果搜索框中无内容 使用提示文字内容搜索
                if (binding.searchInput.hint == intent.getStringExtra(GroupSearchActivity.getKeyWordsExtraName())) {
                    binding.moreButton.visibility = View.VISIBLE //清空按钮
                    binding.searchInput.setText(binding.searchInput.hint)
                    binding.searchInput.setSelection(binding.searchInput.text.length)
                    filterUsers(binding.searchInput.hint.toString())
                }
            }
        }
        return false
    }

    /**
     * 点击成员
     * @param view View
     */
    private fun onUserItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = this.adapter.data[position] as GroupUserInfo
        // Title rows have viewType 1, so only member rows open the chat search. The this.adapter
        // form is needed because the parameter has the same name.
        if (item.viewType == 0) {
            ChatSearchActivity.start(this, groupId, item.userId)
        }
    }

    /**
     * 重置显示状态
     */
    private fun resetSearch() {
        binding.searchInput.setText("")
        binding.searchInput.hint = "搜索群成员" //重置提示文本
        // An empty term rebuilds the full sectioned list.
        filterUsers("")
        binding.moreButton.visibility = View.GONE
    }

    /**
     * 筛选群成员
     * @param content String
     */
    private fun filterUsers(content: String) {

        // The adapter gets the term before any data is set, in both the empty and the non-empty
        // case.
        adapter.setKeyword(content)
        binding.recyclerView.visibility = View.VISIBLE
        binding.priceText.visibility = View.GONE
        //如果搜索内容为空
        if (content == "") {
            // userList is cleared and refilled on each call, so the rebuilt list keeps no rows
            // from an earlier call.
            userList.clear()
            var letter = ""
            // Sorting puts equal userFirst values next to each other, so one title per run is
            // enough. Example: A, A, B gives title A, member, member, title B, member.
            groupUserDao.getGroupUsers(groupId).sortedWith(FirstLetterSectionComparator()).forEach { item ->
                //如果是个新字母 重建一个title
                if (letter != item.userFirst) {
                    letter = item.userFirst
                    // A title row is a bare GroupUserInfo with viewType 1 and the letter in
                    // userName.
                    val groupUserInfoTitle = GroupUserInfo()
                    groupUserInfoTitle.viewType = 1
                    groupUserInfoTitle.userName = item.userFirst
                    userList.add(groupUserInfoTitle)
                }
                userList.add(item)
            }
            adapter.setNewData(userList)
        } else { //如果搜索内容不为空
            // Search results are sorted by SearchResultComparator and get no title rows.
            adapter.setNewData(groupUserDao.searchGroupUsers(content, groupId).sortedWith(SearchResultComparator()))
            // An empty result hides the list and shows the message, with its drawables removed and
            // the term shown in mainColor.
            if (adapter.data.size <= 0) {
                //显示提示文字
                binding.recyclerView.visibility = View.GONE
                binding.priceText.setCompoundDrawables(null, null, null, null)
                binding.priceText.text = SpanBuilder.create("没有找到\"${content}\"相关的结果")
                    .setColor(resources.getColor(R.color.mainColor), content)
                    .build()
                binding.priceText.visibility = View.VISIBLE
            }
        }
    }

    override fun initData() {
        // groupId must be set before the first filterUsers call, because that call queries with
        // it.
        groupId = intent.getIntExtra("groupId", -1)
        filterUsers("")
    }

    override fun initView() {
        binding.titleLayout.isFocusable = true
        binding.primaryText.text = "按群成员查找"
        binding.searchInput.hint = "搜索群成员"
        binding.constraintLayout.visibility = View.GONE
        adapter.setOnItemClickListener(::onUserItemClick)

        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(this@SearchGroupUserListActivity)
            adapter = this@SearchGroupUserListActivity.adapter
        }
        binding.moreButton.setOnClickListener(::onClearClick)
        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // 在文本改变之前调用
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // 在文本改变时调用
            }

            // moreButton is visible only while the box holds text.
            override fun afterTextChanged(s: Editable) {
                // 在文本改变之后调用
                if (s.isNotEmpty()) {
                    binding.moreButton.visibility = View.VISIBLE //清空按钮
                } else {
                    binding.moreButton.visibility = View.GONE //清空按钮
                }
            }
        })
        binding.searchInput.setOnEditorActionListener(::onEditorAction)
    }

    /**
     * 按首字母从a到z排序
     */
    private class FirstLetterSectionComparator : Comparator<GroupUserInfo> {
        override fun compare(o1: GroupUserInfo, o2: GroupUserInfo): Int {
            //包含#的排在后面
            val firstLetter1 = if (o1.userFirst.contains("#")) "\uFFFF" else o1.userFirst
            val firstLetter2 = if (o2.userFirst.contains("#")) "\uFFFF" else o2.userFirst
            //按首字母排序
            return compareValues(firstLetter1, firstLetter2)
        }
    }
}
