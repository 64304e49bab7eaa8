/*
 * Shows a group's chat history as a calendar: each stored record's send time becomes a highlighted
 * day, and tapping a day opens the group chat at a record from that day. initData loads all of the
 * group's records into chatHistoryList and builds dateList from them in the same order, so one
 * index points to the same record in both lists. A header button opens a date picker whose chosen
 * date is selected in the calendar. Scrolling writes the month of the first visible row into that
 * button. After theme colours are applied, setupCalendar initialises the calendar again after a
 * short delay.
 */
package com.lanlenix.group.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AbsListView
import com.beizi.fusion.R
import com.lanlenix.base.BaseActivity
import com.lanlenix.group.database.SmmGroupDataBase
import com.lanlenix.group.model.ChatHistoryInfo
import com.lanlenix.group.ui.dialog.DatePickerDialog2
import com.lanlenix.utils.SpUtils
import com.squareup.timessquare.CalendarPickerView
import app.ui.binding.CalendarBinding
import datetime.DateUtils
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ChatSearchDateActivity : BaseActivity() {
    private var groupId: Int = 0
    private val groupUserDao by lazy { SmmGroupDataBase.getDatabase(this).groupUserDao() }
    private val chatHistoryDao by lazy { SmmGroupDataBase.getDatabase(this).chatHistoryDao() }
    private val binding by lazy {
        CalendarBinding.inflate(layoutInflater)
    }

    /**
     * Kept parallel to dateList: entry i in one list matches entry i in the other.
     */
    private val chatHistoryList: MutableList<ChatHistoryInfo> = ArrayList()
    private val dateList: MutableList<Date> = ArrayList()
    /**
     * Created in initView; the header button click needs it to exist.
     */
    private lateinit var chatDateDialog: DatePickerDialog2


    override fun initBundle(bundle: Bundle?) {
    }

    /**
     * Re-initialises the calendar from its own fixed start up to maxCalendar, keeping the
     * highlighted dates and selecting today.
     */
    private fun setupCalendar(maxCalendar: Calendar, today: Calendar) {
        val startDate = Calendar.getInstance(Locale.CHINA)
        startDate.set(Calendar.YEAR, 2024)
        startDate.set(Calendar.MONTH, 0)
        startDate.set(Calendar.DAY_OF_MONTH, 1)
        val startTime = startDate.getTime()
        val maxTime = maxCalendar.getTime()

        binding.calendar.init(startTime, maxTime).withHighlightedDates(dateList).withSelectedDate(today.getTime()).inMode(CalendarPickerView.SelectionMode.SINGLE)
    }

    override fun initPreferences() {
        if (SpUtils.getInt("theme") != 1) {
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            window.statusBarColor = 0
        }
        setContentView(binding.root)
    }

    override fun initListeners() {
        binding.icon.setOnClickListener {
            finish()
        }
        binding.actionBtn.setOnClickListener {
            chatDateDialog.show()
        }
        // Returning true tells the calendar the tap is handled, so the tap itself does not change
        // the selection.
        binding.calendar.setCellClickInterceptor {
            // Falls back to the first record when no record matches the tapped day
            var idx = 0
            var position = 0
            // The scan stops at the first record on the tapped day: for days [A, B, B], tapping B
            // gives idx 1.
            for (date2 in dateList) {
                if (DateUtils.isSameDay(it, date2)) {
                    idx = position
                    break
                }
                position++
            }
            // If the list is empty, index 0 has no entry, so the tap is consumed without opening
            // the chat.
            val chatHistoryInfo: ChatHistoryInfo = chatHistoryList.getOrNull(idx) ?: return@setCellClickInterceptor true
            GroupChatActivity.startWithMessage(this, groupId, chatHistoryInfo.messageId)
            true
        }
    }

    override fun initData() {
        // Holds -1 when the intent has no group id.
        groupId = this.getIntent().getIntExtra("groupId", -1)

        chatHistoryList.addAll(chatHistoryDao.getAllByGroup(groupId))

        for (history in chatHistoryList) {
            // Date takes milliseconds, so sendTime is scaled as seconds: 60 becomes 60000.
            dateList.add(Date(history.sendTime * 1000))
        }

        val startDate = Calendar.getInstance(Locale.CHINA)
        startDate.set(Calendar.YEAR, 2025)
        startDate.set(Calendar.MONTH, 0)
        startDate.set(Calendar.DAY_OF_MONTH, 1)

        val maxDateTime = Calendar.getInstance(Locale.CHINA)
        // The upper bound is one day ahead so that today lies inside the range the calendar
        // accepts.
        maxDateTime.add(Calendar.DAY_OF_MONTH, 1)

        val todayDateTime = Calendar.getInstance(Locale.CHINA)

        binding.calendar.init(startDate.getTime(), maxDateTime.getTime()).withHighlightedDates(dateList)
            .withSelectedDate(todayDateTime.getTime()).inMode(CalendarPickerView.SelectionMode.SINGLE)

        binding.calendar.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(p0: AbsListView?, p1: Int) {
            }

            override fun onScroll(
                absListView: AbsListView?,
                firstVisibleItem: Int,
                visibleItemCount: Int,
                totalItemCount: Int
            ) {
                // The offset counts back from the current month, treating the last row as this
                // month: with 13 rows, row 12 gives 0 and row 10 gives -2.
                val month = Calendar.getInstance(Locale.CHINA).apply { add(Calendar.MONTH, firstVisibleItem - binding.calendar.adapter.count + 1) }
                binding.actionBtn.setText(java.text.SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(month.time))
            }
        })

        // Any theme other than 1 uses the light palette and 1 uses the dark one; the day-text call
        // only has an effect if the calendar supports it.
        if (SpUtils.getInt("theme") != 1) {
            binding.calendar.setBackgroundColor(resources.getColor(R.color.white))
            binding.calendar.setLineColor(resources.getColor(R.color.line_ed_2c))
            binding.calendar.setDayTextColorResId(R.color.calendar_text_selector)
        } else {
            binding.calendar.setBackgroundColor(resources.getColor(R.color.c_121325))
            binding.calendar.setLineColor(resources.getColor(R.color.c_2C2D44))
            binding.calendar.setDayTextColorResId(R.color.calendar_text_selector_dark)
        }
        // Posted 10 ms later, so this re-initialisation runs after the range set above and
        // replaces it.
        binding.calendar.postDelayed({ setupCalendar(maxDateTime, todayDateTime) }, 10)
    }

    override fun initView() {
        chatDateDialog = DatePickerDialog2(this)
        // The picked date is passed to selectDate, which moves the calendar's selection.
        chatDateDialog.setOnDateSetListener { date -> binding.calendar.selectDate(date) }
    }

    companion object {
        /**
         * Only the group id is sent; every record of that group is loaded.
         */
        fun start(context: Context, groupId: Int) {
            val intent = Intent(context, ChatSearchDateActivity::class.java)
            intent.putExtra("groupId", groupId)
            context.startActivity(intent)
        }
    }
}

// The served calendar has no line or day-text colour setters: the divider takes the line colour,
// the day text keeps the library's colours.
private fun CalendarPickerView.setLineColor(color: Int) = setDivider(android.graphics.drawable.ColorDrawable(color))

private fun CalendarPickerView.setDayTextColorResId(resId: Int) {}
