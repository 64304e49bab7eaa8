/*
 * Shows keyword search results as two capped sections, matching groups and matching chat messages,
 * read from the local group database. onCreateView builds both adapters, clears the backing lists
 * and calls loadData. loadData turns each database row into a GaldeRenMessBase, fills groupList
 * and chatList, then calls refreshLists to show at most three rows per section. Clicking a
 * section's label while it reads "更多" shows that section in full, hides the other section and sets
 * reachedEnd, which the host reads through isReachedEnd. resetSearch swaps the keyword, restores
 * both labels and reloads, so it needs the view to be created already.
 */
package com.lanlenix.group.ui.fragment

import com.lanlenix.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.ListPageBinding2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lanlenix.group.database.SmmGroupDataBase
import com.lanlenix.group.model.SmmGroupInfo
import com.lanlenix.group.ui.GroupChatActivity
import com.lanlenix.group.ui.adapter.ItemChatAdapter
import com.lanlenix.model.found.galderen.GaldeRenMessBase

/**
 * searchKey is set by the constructor and replaced by resetSearch; both database queries and both
 * adapters' highlight use its current value.
 */
class GroupSearchFragment(
    private var searchKey: String
) : SearchFragmentBase() {

    /**
     * Becomes true when a section is expanded; it is cleared by setReachedEnd or by a label click
     * that takes the else branch.
     */
    private var reachedEnd: Boolean = false

    /**
     * Inflated on first access in setupAdapters during onCreateView, so the same view tree backs
     * every later call.
     */
    private val binding by lazy {
        ListPageBinding2.inflate(layoutInflater)
    }

    /**
     * Holds the full group results; refreshLists shows only a three-row slice of it until the
     * section is expanded.
     */
    private val groupList: ArrayList<GaldeRenMessBase> = ArrayList()

    private val chatList: ArrayList<GaldeRenMessBase> = ArrayList()

    /**
     * Keyed by groupId and filled for each matching group in loadData; a repeated id keeps the
     * last row.
     */
    private val groupInfoMap = HashMap<Int, SmmGroupInfo>()

    lateinit var groupAdapter: ItemChatAdapter

    lateinit var chatHistoryAdapter: ItemChatAdapter

    /**
     * Handles group item click - opens group chat activity.
     */
    private fun onGroupItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // For group rows loadData copies groupId into id, so id is the group to open.
        val id = (groupAdapter.data[position] as GaldeRenMessBase).id.toInt()
        GroupChatActivity.start(requireContext(), id)
    }

    /**
     * Handles chat item click - opens group chat with message context.
     */
    private fun onChatItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Chat rows carry the owning group in groupId and the message in id, so both are passed to
        // open the chat at that message.
        val groupId = (chatHistoryAdapter.data[position] as GaldeRenMessBase).groupId
        val messageId = (chatHistoryAdapter.data[position] as GaldeRenMessBase).id
        GroupChatActivity.startWithMessage(requireContext(), groupId, messageId)
    }

    /**
     * Handles group "more" link click - expands group list.
     */
    private fun onGroupMoreClick(view: View) {
        val moreText = binding.subtitleText.text
        // The label doubles as state: it reads "更多" only while the section is collapsed, and after
        // expanding it is replaced, so a second click takes the else branch.
        if (moreText.contains("更多")) {
            // Hides the chat section so the expanded group list is shown alone.
            binding.topLayout.visibility = View.GONE
            groupAdapter.setNewData(groupList)
            binding.subtitleText.setTextColor(requireContext().resources.getColor(R.color.text_state_des))
            binding.subtitleText.text = "已经到底了~"
            reachedEnd = true
        } else {
            reachedEnd = false
        }
    }

    /**
     * Handles chat "more" link click - expands chat history list.
     */
    private fun onChatMoreClick(view: View) {
        // The group section is hidden before the label is checked, so a click that takes the else
        // branch still hides it.
        binding.bottomLayout.visibility = View.GONE
        val moreText = binding.titleText.text
        if (moreText.contains("更多")) {
            // Uses the same ascending time order as the collapsed view, so the three rows shown
            // before stay at the top.
            val sortedList = chatList.sortedWith(ByTimeComparatorThird()).toList()
            chatHistoryAdapter.setNewData(sortedList)
            binding.titleText.setTextColor(requireContext().resources.getColor(R.color.text_state_des))
            binding.titleText.text = "已经到底了~"
            reachedEnd = true
        } else {
            reachedEnd = false
        }
    }

    /**
     * Sets up RecyclerView adapters and click listeners.
     */
    private fun setupAdapters() {
        // Both adapters start empty; refreshLists fills them after loadData.
        groupAdapter = ItemChatAdapter(ArrayList())
        groupAdapter.hideDetails = true
        groupAdapter.setOnItemClickListener { adapter, view, position ->
            onGroupItemClick(adapter, view, position)
        }
        // secondList shows groups and firstList shows chat messages.
        binding.secondList.layoutManager = LinearLayoutManager(requireContext())
        binding.secondList.adapter = groupAdapter

        chatHistoryAdapter = ItemChatAdapter(ArrayList())
        chatHistoryAdapter.setOnItemClickListener { adapter, view, position ->
            onChatItemClick(adapter, view, position)
        }
        binding.firstList.layoutManager = LinearLayoutManager(requireContext())
        binding.firstList.adapter = chatHistoryAdapter
    }

    /**
     * Binds click listeners for "more" links.
     */
    private fun bindListeners() {
        binding.subtitleText.setOnClickListener {
            onGroupMoreClick(it)
        }
        binding.titleText.setOnClickListener {
            onChatMoreClick(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Adapters must exist before loadData, because refreshLists writes to them.
        setupAdapters()
        // The lists are fields that outlive the view, so clearing them keeps a recreated view from
        // adding every row twice.
        groupList.clear()
        chatList.clear()
        loadData()
        bindListeners()
        return binding.root
    }

    override fun isReachedEnd(): Boolean {
        return reachedEnd
    }

    override fun resetSearch(s: String) {
        searchKey = s
        groupList.clear()
        chatList.clear()
        // Restores the collapsed label color and text so the next click can expand the section
        // again.
        binding.subtitleText.setTextColor(requireContext().resources.getColor(R.color.c_686F7D))
        binding.subtitleText.text = "更多"
        binding.titleText.setTextColor(requireContext().resources.getColor(R.color.c_686F7D))
        binding.titleText.text = "更多"
        loadData()
    }

    override fun setReachedEnd(l: Boolean) {
        reachedEnd = l
    }

    /**
     * Each of the three comparators orders by time ascending through compareValues, so they give
     * identical results.
     */
    class ByTimeComparatorFirst : Comparator<GaldeRenMessBase> {
        override fun compare(o1: GaldeRenMessBase, o2: GaldeRenMessBase): Int {
            return compareValues(o1.time, o2.time)
        }
    }

    class ByTimeComparatorSecond : Comparator<GaldeRenMessBase> {
        override fun compare(o1: GaldeRenMessBase, o2: GaldeRenMessBase): Int {
            return compareValues(o1.time, o2.time)
        }
    }

    class ByTimeComparatorThird : Comparator<GaldeRenMessBase> {
        override fun compare(o1: GaldeRenMessBase, o2: GaldeRenMessBase): Int {
            return compareValues(o1.time, o2.time)
        }
    }

    /**
     * Refreshes the list adapters based on current data.
     * Shows limited items or "more" link based on total count.
     */
    private fun refreshLists() {
        groupAdapter.highlightKeyword = searchKey
        // The group section is shown first and hidden again below only when there are no groups.
        binding.bottomLayout.visibility = View.VISIBLE
        // With 5 groups the first three are shown and the label appears; with 2 all are shown and
        // the label is hidden; with 0 the group section is hidden.
        if (groupList.size > 3) {
            val endIndex = 3
            groupAdapter.setNewData(groupList.subList(0, endIndex))
            binding.subtitleText.visibility = View.VISIBLE
        } else if (groupList.size == 0) {
            binding.bottomLayout.visibility = View.GONE
        } else {
            // Directly display the new list
            groupAdapter.setNewData(groupList)
            binding.subtitleText.visibility = View.GONE
        }

        binding.topLayout.visibility = View.VISIBLE
        chatHistoryAdapter.highlightKeyword = searchKey
        // With 4 messages at times 10, 40, 20 and 30, sorting ascending and taking three shows 10,
        // 20 and 30.
        if (chatList.size > 3) {
            // Sort the list by time
            val sortedList = chatList.sortedWith(ByTimeComparatorFirst()).toList()
            // Take the first 3 records
            val latestMessage = sortedList.subList(0, 3)
            chatHistoryAdapter.setNewData(latestMessage)
            binding.titleText.visibility = View.VISIBLE
        } else if (chatList.size == 0) {
            binding.topLayout.visibility = View.GONE
        } else {
            // Display the whole list sorted by time
            chatHistoryAdapter.setNewData(chatList.sortedWith(ByTimeComparatorSecond()).toList())
            binding.titleText.visibility = View.GONE
        }
        // footerLayout is the empty-result state, shown only when both searches found nothing.
        if (chatList.size == 0 && groupList.size == 0) {
            binding.footerLayout.visibility = View.VISIBLE
        } else {
            binding.footerLayout.visibility = View.GONE
        }
    }

    /**
     * Loads group and chat history data based on search keyword.
     */
    private fun loadData() {
        // Both queries run inline before any list is built, and their results are appended to
        // lists that were cleared by the caller.
        val result = SmmGroupDataBase.getDatabase(requireContext()).getGroupInfoDao().searchGroupsByKeyword(searchKey)
        val chat = SmmGroupDataBase.getDatabase(requireContext()).getChatHistoryDao().searchChatsByKeyword(searchKey)
        for (item in result) {
            // Simply fill partial data. Note: some fields remain uninitialized.
            val temp = GaldeRenMessBase()
            temp.userName = item.groupName
            temp.userImage = item.groupAvatar
            temp.id = item.groupId.toLong()
            groupInfoMap[item.groupId] = item;
            groupList.add(temp)
        }
        for (item in chat) {
            // Name and avatar come from a group lookup for each message; if no group row exists
            // they stay null.
            val groupInfoDao = SmmGroupDataBase.getDatabase(requireContext()).getGroupInfoDao()
            val groupInfo = groupInfoDao.getGroupInfoById(item.groupId)
            // Simply fill partial data. Note: some fields remain uninitialized.
            val temp = GaldeRenMessBase()
            temp.userName = groupInfo?.groupName
            temp.userImage = groupInfo?.groupAvatar
            temp.groupId = item.groupId;
            temp.message = item.chatContent
            temp.time = item.sendTime
            temp.id = item.messageId
            chatList.add(temp)
        }
        // Runs after both loops so each section's size decides its cap, its label and the empty
        // footer.
        refreshLists()
    }

}
