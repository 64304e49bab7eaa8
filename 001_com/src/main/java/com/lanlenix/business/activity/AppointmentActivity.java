/*
 * Builds a horizontal strip of day cells for one month, where the user can pick a day or jump to
 * another month through a date dialog. initView creates the views and both adapters. initData and
 * initListeners both use calendarAdapter, so initView must run before either of them. The startup
 * call and the dialog callback both go through fillCalendar. It replaces the adapter data, scrolls
 * to the given day, marks it and updates the month label. A tap on a cell only moves the selected
 * day within the month already loaded.
 */
package com.lanlenix.business.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.business.adapter.CalendarAdapter;
import com.lanlenix.model.club.AppointmentCalendarResult;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.view.loadview.SmmLoadingLayout;
import com.lanlenix.view.other.TitleBar;

import decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.Logger;

public class AppointmentActivity extends BaseActivity {

    public RecyclerView calendarView;

    public RelativeLayout datePickerLayout;
    public TextView monthText;
    /**
     * Weekday labels indexed from Sunday at 0 to Saturday at 6, which is Calendar.DAY_OF_WEEK
     * minus one.
     */
    public final String[] weekText = new String[]{"日", "一", "二", "三", "四", "五", "六"};
    public DatePickerDialog datePickerDialog;
    public CalendarAdapter calendarAdapter;
    public RecyclerView appointmentList;
    public BaseQuickAdapter<AppointmentCalendarResult.DataBean.AppointmentListBean,BaseViewHolder> appointmentAdapter;
    public SmmLoadingLayout loadingLayout;
    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_appointment);
    }

    @Override
    public void initListeners() {
        datePickerLayout.setOnClickListener(this::showDatePicker);
        calendarAdapter.setOnItemClickListener(this::onDaySelected);
    }

    @Override
    public void initData() {
        Calendar c = Calendar.getInstance(Locale.CHINA);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    // 绑定监听器
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        Logger.info(year + "-" + monthOfYear + "-" + dayOfMonth);
                        fillCalendar(year, monthOfYear, dayOfMonth);

                    }
                }// 设置初始日期
                , year, month, day);

        fillCalendar(year,month,day);
    }

    /**
     * 根据指定年、月（从0开始）、日填充当月的日期列表，并选中指定日
     */
    public final void fillCalendar(int year, int monthOfYear, int dayOfMonth) {
        List<CalendarDay> dataList = new ArrayList<>();
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.set(Calendar.YEAR, year); //年
        // Moving to the first day of the next month and stepping back one day gives the last day
        // of the requested month. For December (11) the month becomes 12, which the lenient
        // Calendar rolls into January of the next year, so the step back still lands on December
        // 31.
        calendar.set(Calendar.MONTH, monthOfYear + 1); //月
        calendar.set(Calendar.DAY_OF_MONTH, 1); //日
        calendar.add(Calendar.DATE, -1); //日期减1，变为前一个月的最后一天
        int dayNumOfMonth = calendar.get(Calendar.DAY_OF_MONTH); //得到该月的最后一天
        calendar.set(Calendar.DAY_OF_MONTH, 1); //日期重设为1号
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so day 1 gets index DAY_OF_WEEK
        // minus 1. If the first falls on a Wednesday (4), preBlankNum is 9: day 1 maps to (1+9)%7
        // = 3, "三", and day 5 maps to 0, "日".
        int preBlankNum = calendar.get(Calendar.DAY_OF_WEEK) + 5; //空余数
        String monthOfYearString = padZero(monthOfYear+1);
        for (int i = 1; i <= dayNumOfMonth; i++) {
            // Every cell starts with state 0. Its date ends in a zero-padded month and day;
            // monthOfYear 2 with day 7 gives the suffix "-03-07".
            dataList.add(new CalendarDay(i, weekText[(i + preBlankNum) % 7], 0,year + "-" + monthOfYearString + "-" + padZero(i)));
        }
        calendarAdapter.setNewData(dataList);
        // Cells start at day 1, so day d sits at list position d minus 1.
        calendarView.smoothScrollToPosition(dayOfMonth-1);
        calendarAdapter.selectedDay=dayOfMonth;
        // monthOfYear is zero-based, so 0 is shown as 1月.
        monthText.setText((monthOfYear+1)+"月");
    }

    /**
     * 对日期进行补0操作
     */
    public final String padZero(int filled) {
        // Only single digits get padded: 7 becomes "07" and 12 stays "12".
        return filled >= 10 ? String.valueOf(filled) : "0" + filled;
    }

    @Override
    public void initView() {
        new TitleBar(this)
                .setSubtitle("我的约见")
                .showBackButton(true);
        calendarView = findViewById(R.id.calendar);
        datePickerLayout = findViewById(R.id.date_picker_week);
        monthText = findViewById(R.id.month);
        appointmentList = findViewById(R.id.appointment_list);
        loadingLayout = findViewById(R.id.loading);

        // Takes a fixed 51dp off the screen width and splits the rest into seven equal cell
        // widths.
        int width = (screenWidth - DensityUtils.dp2px(this,51f))/7;
        calendarView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        calendarAdapter = new CalendarAdapter(width);
        calendarView.setAdapter(calendarAdapter);
        appointmentList.setLayoutManager(new LinearLayoutManager(this));
        appointmentList.addItemDecoration(new DividerDecoration(this).setColor(0x00000000)
                .setHeight(DensityUtils.dp2px(this,8f)));
        appointmentAdapter = new BaseQuickAdapter<AppointmentCalendarResult.DataBean.AppointmentListBean, BaseViewHolder>(0) {
            @Override
            public void convert(BaseViewHolder helper, AppointmentCalendarResult.DataBean.AppointmentListBean item) {

            }
        };
        appointmentList.setAdapter(appointmentAdapter);
    }

    public CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

    /**
     * One cell of the strip: the day of month, its label from weekText, a state that fillCalendar
     * always sets to 0, and the date string.
     */
    public static class CalendarDay{
        public int day;
        public String weekday;
        public int state;
        public String date;

        public CalendarDay(int day, String weekday, int state,String date) {
            this.day = day;
            this.weekday = weekday;
            this.state = state;
            this.date = date;
        }
    }

    private void showDatePicker(View v){
        datePickerDialog.show();
    }

    private void onDaySelected(BaseQuickAdapter adapter, View view, int position){
        // Stores the day number rather than the position; since position is day minus 1, both name
        // the same cell. The full refresh redraws every cell so the old highlight clears.
        int day = calendarAdapter.getItem(position).day;
        calendarAdapter.selectedDay = day;
        calendarAdapter.notifyDataSetChanged();
    }
}
