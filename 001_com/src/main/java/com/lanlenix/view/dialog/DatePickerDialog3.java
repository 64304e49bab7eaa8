/*
 * Shows a bottom sheet with year, month and day wheels whose lists stop at today's date, and on
 * confirm passes zero-padded year, month and day strings to a listener. The constructor records
 * the starting date and its day count; onCreate, on first show, fills the year list, then the
 * month list up to monthLimit, then the day list, and attaches the wheel listeners. A year change
 * rebuilds the month wheel at its first item, which leads to a rebuilt day wheel. A month change
 * rebuilds the day wheel, and a day change only records its text. The wheels share the
 * selected*Text fields, monthLimit, dayCount and the three list fields that each adapter holds by
 * reference.
 */
package com.lanlenix.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.luck.picture.lib.R;
import com.lanlenix.utils.ScreenUtils;
import com.lanlenix.view.wheel.WheelView;

import datetime.DateUtils;
import com.lanlenix.view.wheel.OnWheelChangedListener;
import com.lanlenix.view.wheel.OnWheelScrollListener;
import com.lanlenix.view.wheel.AbstractWheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class DatePickerDialog3 extends Dialog implements View.OnClickListener {
    public Context context;
    public WheelView yearWheel;
    public WheelView monthWheel;
    public WheelView dayWheel;

    public View panelView;
    public View maskView;
    public TextView confirmButton;
    public TextView cancelButton;

    public ArrayList<String> years = new ArrayList<String>();
    public DateWheelAdapter yearAdapter;

    public ArrayList<String> months = new ArrayList<String>();
    public DateWheelAdapter monthAdapter;

    public ArrayList<String> days = new ArrayList<String>();
    public DateWheelAdapter dayAdapter;

    /**
     * A placeholder until initDate, run from the constructor, replaces it with the year passed in.
     */
    public int selectedYear = getCurrentYear();
    public int selectedMonth = 1;
    public int selectedDay = 1;

    public int currentMonth = getCurrentMonth();
    public int currentDay = getCurrentDay();

    public String selectedYearText;
    public String selectedMonthText;
    public String selectedDayText;

    public OnDateSelectedListener listener;

    /**
     * Count of months listed for the selected year: 12, or the current month number when the
     * current year is selected, as set by findYearIndex.
     */
    public int monthLimit;

    /**
     * Count of days listed for the selected year and month, after updateDayCount caps the current
     * month at today's day.
     */
    public int dayCount;

    /**
     * Both sizes go to each adapter and to TextView.setTextSize, whose int-to-float call uses
     * scaled pixels.
     */
    public int selectedTextSize = 18;
    public int normalTextSize = 13;

    /**
     * initDate overwrites this with the current year minus 20 before fillYears runs, so this value
     * never shows.
     */
    public int startYear = 2000;

    /**
     * Read only by updateMonthItems, so it must be set before the dialog is first shown to affect
     * the initial month list.
     */
    public boolean limitToToday = false;

    public DatePickerDialog3(Context context, int year, int month, int day) {
        super(context, R.style.BaseDialog);

        this.context = context;



        setContentView(R.layout.layout_date_picker_dialog3);
        Window dialogWindow = getWindow();
        int width = ScreenUtils.getScreenWidth();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;//设置对话框在底部显示
        dialogWindow.setAttributes(params);
        setCanceledOnTouchOutside(true);

        // Runs before onCreate, which Dialog calls on first show, so setters called between
        // construction and show still affect the lists built there.
        initDate(year, month, day);
    }

    /**
     * Appends without clearing and runs once, from onCreate; with current year Y and startYear
     * Y-20 it lists 21 entries, oldest first.
     */
    public void fillYears() {
        for (int i = startYear; i <= getCurrentYear(); i++) {
            years.add(i + "");
        }
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public void initDate(int year, int month, int day) {
        startYear = getCurrentYear() - 20;
        selectedYearText = year + "";
        // Pads to two digits, e.g. 3 becomes "03" and 11 stays "11", so the text matches the
        // entries updateMonthItems builds and getSelectedMonthIndex can find it.
        if (month < 10) {
            selectedMonthText = "0" + month;
        } else {
            selectedMonthText = month + "";
        }
        if (day < 10) {
            selectedDayText = "0" + day;
        } else {
            selectedDayText = day + "";
        }

        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        // findYearIndex replaces this before it is used for the month list.
        monthLimit = month;
        // Sets dayCount for the starting date, e.g. 29 for month 2 of a leap year, which onCreate
        // uses to size the first day list.
        updateDayCount(selectedYear, monthLimit);
    }

    public void setLimitToToday(boolean limit){
        this.limitToToday = limit;
    }

    public static interface OnDateSelectedListener {
        void onDateSelected(String year, String month, String day);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        yearWheel = findViewById(R.id.wheelyear);
        monthWheel = findViewById(R.id.wheelmonth);
        dayWheel = findViewById(R.id.wheelday);
        yearWheel.setVisibility(android.view.View.VISIBLE);
        monthWheel.setVisibility(android.view.View.VISIBLE);

        panelView = findViewById(R.id.fl_panel);
        maskView = findViewById(R.id.fl_mask);
        confirmButton = findViewById(R.id.btn_confirm);
        cancelButton = findViewById(R.id.btn_cancel);

        // The panel gets a listener only so onClick can swallow its taps; taps on the mask fall
        // through to dismiss.
        panelView.setOnClickListener(this);
        maskView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        fillYears();
        // If selectedYearText is not among the years, this index equals years.size().
        int selectedYearIndex = getSelectedYearIndex();
        yearAdapter = new DateWheelAdapter(context, years, selectedYearIndex, selectedTextSize, normalTextSize);
        yearWheel.setVisibleItems(5);//设置滚轮可见item数量
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCurrentItem(selectedYearIndex);

        // The first month list runs from 01 to the limit for the selected year. If selectedMonthText
        // is not in it, the month index falls back to 0.
        findYearIndex(selectedYear);
        updateMonthItems(monthLimit);
        int selectedMonthIndex = getSelectedMonthIndex();
        monthAdapter = new DateWheelAdapter(context, months, selectedMonthIndex, selectedTextSize, normalTextSize);
        monthWheel.setVisibleItems(5);//设置滚轮可见item数量
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCurrentItem(selectedMonthIndex);


        updateDayItems(dayCount);
        // The day wheel starts at index selectedDay - 1, e.g. day 15 at index 14, since the day
        // list begins at "01".
        dayAdapter = new DateWheelAdapter(context, days, selectedDay - 1, selectedTextSize, normalTextSize);
        // Records 31 minus the listed day count, e.g. 3 for a 28-day month.
        dayAdapter.setPaddingCount(31 - dayCount);
        dayWheel.setVisibleItems(5);//设置滚轮可见item数量
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCurrentItem(selectedDay - 1);

        yearWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Reads the text at the wheel's current item rather than using newValue.
                String currentText = (String) (yearAdapter.getItemText(wheel.getCurrentItem()));
                selectedYearText = currentText;
                updateTextSizes(currentText, yearAdapter);

                selectedYear = Integer.parseInt(selectedYearText);

                findYearIndex(selectedYear);
                updateMonthItems(monthLimit);
                // A new adapter is built on each year change because the months list was just
                // cleared and refilled, and it starts at the first month.
                monthAdapter = new DateWheelAdapter(context, months, 0, selectedTextSize, normalTextSize);
                monthWheel.setVisibleItems(5);//设置滚轮可见item数量
                monthWheel.setViewAdapter(monthAdapter);

                // When the wheel already sits at item 0 the month text and day wheel are refreshed
                // here directly; otherwise that refresh is left to the setCurrentItem(0) call.
                if (monthWheel.getCurrentItem() != 0) {
                    monthWheel.setCurrentItem(0);
                } else {
                    selectedMonthText = months.get(0);
                    updateDayWheel();
                }
            }
        });

        yearWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Reapplies the text sizes once a scroll settles, so the item left in the middle
                // is the one shown large.
                String currentText = (String) (yearAdapter.getItemText(wheel.getCurrentItem()));
                updateTextSizes(currentText, yearAdapter);
            }
        });

        monthWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) (monthAdapter.getItemText(wheel.getCurrentItem()));
                // Stored before updateDayWheel, which parses selectedMonthText to find the month
                // to list days for.
                selectedMonthText = currentText;
                updateTextSizes(currentText, monthAdapter);
                updateDayWheel();
            }
        });

        monthWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) (monthAdapter.getItemText(wheel.getCurrentItem()));
                updateTextSizes(currentText, monthAdapter);
            }
        });

        dayWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) (dayAdapter.getItemText(wheel.getCurrentItem()));
                updateTextSizes(currentText, dayAdapter);

                // Only the text changes here; selectedDay keeps its starting value.
                selectedDayText = currentText;
                dayAdapter.setPaddingCount(31 - dayCount);
            }
        });

        dayWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) (dayAdapter.getItemText(wheel.getCurrentItem()));
                updateTextSizes(currentText, dayAdapter);
            }
        });
    }

    public int getCurrentYear() {
        // A fresh Calendar on each call, in the device's default time zone; the locale does not
        // affect the year, month or day read from it.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        return calendar.get(Calendar.YEAR);
    }

    public int getCurrentMonth() {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12.
        return calendar.get(Calendar.MONTH) + 1;
    }

    public int getCurrentDay() {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The parameter shadows the field, so the caps below change only this call's local count.
     * Example: with limitToToday set, the current year selected and the current month being 5, the
     * list is "01" to "05".
     */
    public void updateMonthItems(int monthLimit) {
        months.clear();

        int selectYear = DateUtils.parseDigits(selectedYearText);
        if (limitToToday){
            if (selectYear == getCurrentYear()) {
                monthLimit = getCurrentMonth();
            }else if (selectYear > getCurrentYear()){
                monthLimit = 0;
            }
        }

        for (int i = 1; i <= monthLimit; i++) {
            if (i < 10) {
                months.add("0" + i);
            } else {
                months.add(i + "");
            }
        }
    }

    /**
     * Leap years are those divisible by 4 but not by 100, or by 400. A month outside 1 to 12
     * matches no case and leaves dayCount as it was.
     */
    public void updateDayCount(int year, int month) {
        boolean isLeapYear = ((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0);
        for (int i = 1; i <= 12; i++) {
            switch (month) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    dayCount = 31;
                    break;
                case 2:
                    dayCount = isLeapYear ? 29 : 28;
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    dayCount = 30;
                    break;
                default:
                    break;
            }
        }

        // In the current year and month the list ends at today, e.g. 9 entries when today is the
        // 9th.
        if (year == getCurrentYear() && month == getCurrentMonth()) {
            dayCount = getCurrentDay();
        }
    }

    /** Lists the days of selectedYear and selectedMonthText on the day wheel, from its first day. */
    private void updateDayWheel() {
        // Called for its updateDayCount effect, which sets dayCount for selectedYear and this
        // month; the index it returns is unused.
        findDayIndex(Integer.parseInt(selectedMonthText));
        updateDayItems(dayCount);
        // The adapter starts at the first day, so a month change always resets the selected day
        // wheel to "01".
        dayAdapter = new DateWheelAdapter(context, days, 0, selectedTextSize, normalTextSize);
        dayAdapter.setPaddingCount(31 - dayCount);
        dayWheel.setVisibleItems(5);//设置滚轮可见item数量
        dayWheel.setViewAdapter(dayAdapter);

        if (dayWheel.getCurrentItem() != 0) {
            dayWheel.setCurrentItem(0);
        }
    }

    /**
     * The parameter shadows the field, and the list is cleared and refilled in place, so any
     * adapter already holding it sees the new entries.
     */
    public void updateDayItems(int dayCount) {
        days.clear();
        for (int i = 1; i <= dayCount; i++) {
            if (i < 10) {
                days.add("0" + i);
            } else {
                days.add(i + "");
            }
        }
    }

    /**
     * Matches by text, so the view showing currentText is enlarged and every other view tracked by
     * the adapter is set to the normal size.
     */
    public void updateTextSizes(String currentText, DateWheelAdapter dateWheelAdapter) {
        if (dateWheelAdapter == null) {
            return;
        }
        ArrayList<View> items = dateWheelAdapter.getItemViews();
        int count = items.size();
        for (int i = 0; i < count; i++) {
            TextView item = (TextView) items.get(i);
            if (currentText.equals(item.getText().toString())) {
                item.setTextSize(selectedTextSize);
            } else {
                item.setTextSize(normalTextSize);
            }
        }
    }

    /**
     * Starts at years.size() so that value comes back when no entry matches.
     */
    public final int getSelectedYearIndex() {
        int len = years.size();
        for (int i = 0; i < years.size(); i++) {
            if (years.get(i).equals(selectedYearText)) {
                len = i;
                break;
            }
        }
        return len;
    }

    /**
     * Falls back to 0 when selectedMonthText is not in the list, e.g. a starting month beyond
     * monthLimit.
     */
    public final int getSelectedMonthIndex() {
        int selectedNum = 0;
        for (int j = 0; j < months.size(); j++) {
            if (months.get(j).equals(selectedMonthText)) {
                selectedNum = j;
                break;
            }
        }

        return selectedNum;
    }

    /**
     * Sets monthLimit as it goes. The returned count runs down from the current year, e.g. 3 for
     * the current year minus 3; for a year outside the loop range it returns the full loop count.
     */
    public int findYearIndex(int selectYear) {
        monthLimit = 12;
        if (selectYear == getCurrentYear()) {
            monthLimit = getCurrentMonth();
        } else {
            monthLimit = 12;
        }
        int selectedNum = 0;
        for (int j = getCurrentYear(); j > 1950; j--) {
            if (j == selectYear) {
                return selectedNum;
            }
            selectedNum++;
        }

        return selectedNum;
    }

    /**
     * Sets dayCount via updateDayCount. Returns selectMonth - 1 for a month below monthLimit,
     * otherwise monthLimit - 1, e.g. 11 for month 12 when monthLimit is 12.
     */
    public int findDayIndex(int selectMonth) {
        updateDayCount(selectedYear, selectMonth);
        int selectedNum = 0;
        for (int j = 1; j < monthLimit; j++) {
            if (selectMonth == j) {
                return selectedNum;
            }
            selectedNum++;
        }
        return selectedNum;
    }

    @Override
    public void onClick(View v) {
        // Sends the last recorded texts; with no listener, confirm just closes the dialog.
        if (v == confirmButton) {
            if (listener != null) {
                listener.onDateSelected(selectedYearText, selectedMonthText, selectedDayText);
            }
        } else if (v == panelView) {
            // 点击面板本身不关闭对话框
            return;
        }
        // Confirm, cancel and the mask all end here.
        dismiss();
    }

    /**
     * Holds the outer list by reference, so clearing and refilling that list changes what an
     * existing adapter reports.
     */
    public class DateWheelAdapter extends AbstractWheelAdapter {

        public ArrayList<String> items;
        public int paddingCount = 0;


        public DateWheelAdapter(Context context, ArrayList<String> items, int currentItem, int selectedTextSize, int normalTextSize) {
            super(context, R.layout.layout_wheel_text, 0, currentItem, selectedTextSize, normalTextSize);
            this.items = items;
            setItemTextResource(R.id.tv);
        }

        public void setPaddingCount(int count) {
            this.paddingCount = count;
        }

        @Override
        public android.view.View getItem(int index, android.view.View cachedView, android.view.ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public CharSequence getItemText(int index) {
            // Concatenating with "" yields a String, which the (String) casts in the wheel
            // listeners depend on.
            return "" + items.get(index);
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }
    }


}
