/*
 * Shows one group's stored chat history for the code 102 as a four-column grid split into month
 * sections. start puts the group id in the intent, and initData reads it back and queries the
 * history DAO. initData inserts a header row (itemViewType 1) before the first row of each new
 * calendar month and marks real rows as itemViewType 0. initView must run before initData, because
 * it creates the adapter that initData fills; it also sets a span lookup that stretches headers
 * across the grid. initPreferences styles the status bar and sets the content view, and the back
 * control finishes the activity.
 */
package com.lanlenix.group.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.annotation.Keep
import androidx.recyclerview.widget.GridLayoutManager
import com.lanlenix.base.BaseActivity
import com.lanlenix.group.dao.ChatHistoryDao
import com.lanlenix.group.database.SmmGroupDataBase
import com.lanlenix.group.model.ChatHistoryInfo
import com.lanlenix.group.ui.adapter.ImageChatHistoryAdapter
import com.lanlenix.utils.SpUtils
import app.ui.binding.ImageRecyclerRowBinding
import datetime.DateUtils
import java.util.Calendar
import java.util.Date
import java.util.Locale

@Keep()
class ChatImageActivity : BaseActivity() {
    /**
     * Assigned in initView and used by initData; if initData runs first, this lateinit access
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var chatImageChatHistoryAdapter: ImageChatHistoryAdapter

    companion object {
        fun start(context: Context, groupId: Int) {
            context.startActivity(Intent(context, ChatImageActivity::class.java).apply {
                putExtra("groupId", groupId)
            })
        }
    }

    /**
     * Resolved on first access, which is the getHistory call in initData.
     */
    private val chatHistoryDao: ChatHistoryDao by lazy {
        SmmGroupDataBase.getInstance(this).chatHistoryDao()
    }
    private val binding by lazy {
        ImageRecyclerRowBinding.inflate(layoutInflater)
    }

    var groupId: Int = 0
    var historyList = arrayListOf<ChatHistoryInfo>()
    var placeholder = ""


    override fun initBundle(bundle: Bundle?) {

    }

    override fun initPreferences() {
        // Any theme value other than 1 draws content under a transparent status bar with dark
        // icons; setContentView runs in both cases.
        if (SpUtils.getInt("theme") != 1) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.statusBarColor = 0

        }
        setContentView(binding.root)
    }

    override fun initListeners() {
        binding.ivIcon.setOnClickListener {
            finish()
        }
    }

    /**
     * Only the YEAR and MONTH fields are compared, so days within one month match, while the same
     * month in different years does not.
     */
    private fun isSameMonth(date1: Date, date2: Date): Boolean {
        val calendar1 = Calendar.getInstance(Locale.CHINA)
        calendar1.time = date1
        val calendar2 = Calendar.getInstance(Locale.CHINA)
        calendar2.time = date2

        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) && calendar1.get(
            Calendar.MONTH
        ) == calendar2.get(
            Calendar.MONTH
        )
    }

    override fun initData() {
        // Replaces the field's 0 default, becoming -1 when the extra is missing.
        groupId = intent.getIntExtra("groupId", -1)
        // Holds the date of the row that opened the current month section; it starts null so the
        // first row always gets a header.
        var date1: Date? = null
        chatHistoryDao.getHistory(groupId, 102).forEach {
            val date2 = Date()
            // sendTime is treated as seconds and scaled to the milliseconds Date expects.
            date2.time = it.sendTime * 1000
            // Rows must come in time order: months A, B, A would give three headers, with month A
            // appearing twice.
            if (date1 == null || !isSameMonth(date1!!, date2)) {
                // month header row
                val info = ChatHistoryInfo()
                info.itemViewType = 1
                info.userName = DateUtils.formatDate("yyyy年MM月", date2)
                historyList.add(info)
                date1 = date2
            }
            it.itemViewType = 0
            historyList.add(it)
        }
        chatImageChatHistoryAdapter.setNewData(historyList)
        // An empty query adds no header either, so the placeholder row is shown only when there
        // are no rows at all.
        if (historyList.size <= 0) {
            binding.tvSecondRow.visibility = View.VISIBLE
        }

    }

    override fun initView() {
        // The adapter gets historyList itself, the same list that initData later fills and hands
        // to setNewData.
        chatImageChatHistoryAdapter = ImageChatHistoryAdapter(historyList)
        val gridLayoutManager = GridLayoutManager(this, 4)
        // header rows span the full width
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (chatImageChatHistoryAdapter.getItemViewType(position) == 1) {
                    return gridLayoutManager.spanCount
                } else {
                    return 1
                }
            }
        }
        // Item clicks are registered but do nothing.
        chatImageChatHistoryAdapter.setOnItemClickListener { adapter, view, position -> }
        binding.partList.adapter = chatImageChatHistoryAdapter
        binding.partList.layoutManager = gridLayoutManager

    }
}
