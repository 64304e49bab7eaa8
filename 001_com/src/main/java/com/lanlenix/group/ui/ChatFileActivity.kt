/*
 * Shows one group's stored chat history for the code 105 as a vertical list split into month
 * sections. start puts the group id in the intent, and initData reads it back and queries the
 * history DAO. initData inserts a header row (itemViewType 1) before the first row of each new
 * calendar month and marks real rows as itemViewType 0. The built list goes into the adapter that
 * initView attached to the RecyclerView, and an empty-state view appears when nothing was loaded.
 * initPreferences styles the status bar and sets the content view, and the back control finishes
 * the activity.
 */
package com.lanlenix.group.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.ImageRecyclerBinding
import com.lanlenix.base.BaseActivity
import com.lanlenix.group.dao.ChatHistoryDao
import com.lanlenix.group.database.SmmGroupDataBase
import com.lanlenix.group.model.ChatHistoryInfo
import com.lanlenix.group.ui.adapter.FileChatHistoryAdapter
import com.lanlenix.utils.SpUtils
import datetime.DateUtils
import java.util.Calendar
import java.util.Date
import java.util.Locale

@Keep()
class ChatFileActivity : BaseActivity() {
    companion object {
        fun start(context: Context, groupId: Int) {
            context.startActivity(Intent(context, ChatFileActivity::class.java).apply {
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
        ImageRecyclerBinding.inflate(layoutInflater)
    }

    private val adapter = FileChatHistoryAdapter(ArrayList())

    var groupId: Int = -1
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
        binding.ivBottomSurface.setOnClickListener {
            finish()
        }
    }

    /**
     * Only the YEAR and MONTH fields are compared, so the first and last day of one month match,
     * while the same day in different years does not.
     */
    private fun isSameMonth(date1: Date, date2: Date): Boolean {
        val calendar1 = Calendar.getInstance(Locale.CHINA)
        calendar1.time = date1
        val calendar2 = Calendar.getInstance(Locale.CHINA)
        calendar2.time = date2

        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) && calendar1.get(
            Calendar.MONTH
        ) == calendar2.get(Calendar.MONTH)
    }

    override fun initData() {
        // Becomes -1 when the extra is missing, and is passed unchanged to getHistory.
        groupId = intent.getIntExtra("groupId", -1)
        // Holds the date of the row that opened the current month section; it starts null so the
        // first row always gets a header.
        var date1: Date? = null
        chatHistoryDao.getHistory(groupId, 105).forEach {
            val date2 = Date()
            // sendTime is treated as seconds and scaled to the milliseconds Date expects, e.g.
            // 1700000000 becomes 1700000000000.
            date2.time = it.sendTime * 1000
            // For rows in months A, A, B this yields header, row, row, header, row; rows must come
            // in time order, or a month can get more than one header.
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
        adapter.setNewData(historyList)
        // With no history the loop adds nothing, not even a header, so the list stays empty and
        // the placeholder view is shown.
        if (historyList.size <= 0) {
            binding.tvSurfaceBottom.visibility = View.VISIBLE
        }

    }

    override fun initView() {
        binding.run {
            partList.layoutManager = LinearLayoutManager(this@ChatFileActivity)
            partList.adapter = adapter
        }
    }
}
