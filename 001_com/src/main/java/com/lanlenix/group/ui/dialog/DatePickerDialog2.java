/*
 * A dialog pinned to the bottom of the screen with two wheels, a year and a two-digit month, that
 * reports the chosen first-of-month date to an OnDateSetListener. The constructor sizes the window
 * to the screen width and calls setDate, which stores the year, a zero-based month and their
 * display texts. onCreate then builds the year list and a month list sized by updateMonths, and
 * places each wheel by matching those texts. Wheel listeners keep the year, the month and the
 * texts in step, rebuild the months when the year changes, and enlarge the selected label. Confirm
 * turns the year and month into a Date.
 */
package com.lanlenix.group.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlenix.group.R;
import com.lanlenix.utils.ScreenUtils;
import com.lanlenix.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import com.lanlenix.view.wheel.AbstractWheelAdapter;
import com.lanlenix.view.wheel.OnWheelChangedListener;
import com.lanlenix.view.wheel.OnWheelScrollListener;
import datetime.DateUtils;

/**
 * @说明     时间选择对话框
 */
public class DatePickerDialog2 extends Dialog implements View.OnClickListener {

    public Context context;

    /**
     * Display texts of the selection; monthText is zero-padded so it matches monthList entries in
     * getMonthIndex, and updateMonths reads yearText rather than the year field.
     */
    public String yearText, monthText;

    public ArrayList<String> yearList = new ArrayList();
    public ArrayList<String> monthList = new ArrayList();

    /**
     * month is zero-based, as Calendar expects, and equals the month wheel's index; maxMonth is
     * the month count before any limitToNow cap.
     */
    public int year = getCurrentYear(), month = 1, maxMonth;
    public int selectedTextSize = 18;
    public int normalTextSize = 13;
    public int minYear = 2000;

    public WheelView yearWheel;
    public WheelView monthWheel;

    public StringWheelAdapter yearAdapter;
    public StringWheelAdapter monthAdapter;

    public View cancelView;
    public View contentView;
    public TextView confirmView;
    /**
     * When true, updateMonths lists only months up to the current one in the current year and none
     * in later years.
     */
    public boolean limitToNow = false;

    public OnDateSetListener dateSetListener;
    public Calendar calendar = Calendar.getInstance(Locale.CHINA);

    public DatePickerDialog2(Context context) {
        super(context, R.style.Dialog_FS);
        setContentView(R.layout.dialog_date_layout);
        this.context = context;
        Window window = getWindow();
        int width = ScreenUtils.getScreenWidth();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        setCanceledOnTouchOutside(true);
        // Runs before onCreate, so minYear, the texts and month are already set when the wheels
        // are built.
        setDate(getCurrentYear(), getCurrentMonth());
    }

    /**
     * 获取当前月份
     */
    public int getCurrentMonth() {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        // Calendar.MONTH runs 0 to 11, so adding 1 gives 1 to 12.
        return calendar.get(calendar.MONTH) + 1;
    }

    @Override
    public void onClick(View v) {
        // Confirm dismisses even when no listener is set, and cancel also falls through to
        // dismiss.
        if (v == confirmView && dateSetListener != null) {
            // month is already zero-based, so picking "03" sets March 1 of the chosen year; the
            // time of day stays whatever calendar held before.
            calendar.set(year, month, 1);
            dateSetListener.onDateSelected(calendar.getTime());
        } else if (v == contentView) {
            return;
        }
        dismiss();
    }

    /**
     * 设置时间对话框中显示的时间
     */
    public void setDate(int year, int month) {
        // Always 20 years back, whatever year is passed, so an earlier year has no entry in
        // yearList.
        minYear = getCurrentYear() - 20;
        yearText = year + "";
        // Pads to two digits, so 3 becomes "03" and matches the month list texts.
        if (month < 10) monthText = "0" + month;
        else monthText = month + "";
        this.year = year;
        // Calendar months are zero-based, like the month wheel's index
        this.month = month - 1;
        maxMonth = 12;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        yearWheel = findViewById(R.id.year_wv);
        monthWheel = findViewById(R.id.month_wv);

        yearWheel.setVisibility(View.VISIBLE);
        monthWheel.setVisibility(View.VISIBLE);

        cancelView = findViewById(R.id.cancel);
        contentView = findViewById(R.id.wheel_content);
        confirmView = findViewById(R.id.confirm);

        cancelView.setOnClickListener(this);
        contentView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        // yearList must be filled before getYearIndex searches it; initYears appends without
        // clearing.
        initYears();

        // If yearText is not in yearList, this is yearList.size(), one past the last entry.
        int yearStartIndex = getYearIndex();
        yearAdapter = new StringWheelAdapter(context, yearList, yearStartIndex, selectedTextSize, normalTextSize);
        yearWheel.setVisibleItems(5);
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCurrentItem(yearStartIndex);

        // Fills monthList before getMonthIndex looks up monthText; a start month beyond a
        // limitToNow cap is not found and index 0 is used.
        updateMonths(maxMonth);
        int monthStartIndex = getMonthIndex();
        monthAdapter = new StringWheelAdapter(context, monthList, monthStartIndex, selectedTextSize, normalTextSize);
        monthWheel.setVisibleItems(5);
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCurrentItem(monthStartIndex);

        // On a year change the month list is rebuilt for the new year, a new adapter is installed,
        // and the month wheel goes back to its first item.
        yearWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) yearAdapter.getItemText(wheel.getCurrentItem());
                yearText = currentText;
                highlightItem(currentText, yearAdapter);
                year = Integer.parseInt(currentText);
                // getYearPosition resets maxMonth to 12, so updateMonths starts from a full year
                // before any limitToNow cap.
                getYearPosition(year);
                updateMonths(maxMonth);
                monthAdapter = new StringWheelAdapter(context, monthList, 0, selectedTextSize, normalTextSize);
                monthWheel.setVisibleItems(5);
                monthWheel.setViewAdapter(monthAdapter);
                if (monthWheel.getCurrentItem() != 0)
                    monthWheel.setCurrentItem(0);
            }
        });

        yearWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Re-applies the selected text size once the scrolling stops.
                String currentText = (String) yearAdapter.getItemText(wheel.getCurrentItem());
                highlightItem(currentText, yearAdapter);
            }
        });

        monthWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) monthAdapter.getItemText(wheel.getCurrentItem());
                monthText = currentText;
                highlightItem(currentText, monthAdapter);
                int month = Integer.parseInt(currentText);
                getMonthPosition(month);
                // The wheel index is stored as the month: the list always starts at "01", so index
                // 2 is "03", which is Calendar's March.
                DatePickerDialog2.this.month = newValue;
            }
        });

        monthWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) monthAdapter.getItemText(wheel.getCurrentItem());
                highlightItem(currentText, monthAdapter);
            }
        });
    }

    /**
     * 获取当前月份的在WheelView中的索引
     * @return 当前月份的在WheelView中的索引
     */
    public final int getMonthIndex() {
        // Linear search for monthText; returns 0 when it is absent, including on an empty list.
        for (int i = 0; i < monthList.size(); i++) {
            if (monthList.get(i).equals(monthText)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 获取当前年份
     * @return 当前年份
     */
    public int getCurrentYear() {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        return calendar.get(calendar.YEAR);
    }

    /**
     * 获取当前年份的在WheelView中的索引
     * @return 当前年份的在WheelView中的索引
     */
    public final int getYearIndex() {
        // Starts at the list size, so a missing yearText gives an index past the end rather than
        // 0.
        int index = yearList.size();
        for (int i = 0; i < yearList.size(); i++) {
            if (yearList.get(i).equals(yearText)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 更新月份列表
     */
    public void updateMonths(int end) {
        monthList.clear();
        int year = DateUtils.parseDigits(yearText);
        // With limitToNow in June of the current year, end becomes 6 and the list is 01 to 06; for
        // a later year end is 0 and the list is empty.
        if (limitToNow) {
            if (year == getCurrentYear()) {
                end = getCurrentMonth();
            } else if (year > getCurrentYear()) {
                end = 0;
            }
        }
        for (int i = 1; i <= end; i++) {
            if (i < 10) monthList.add("0" + i);
            else monthList.add(i + "");
        }
    }

    /**
     * 初始化年份列表
     */
    public void initYears() {
        int current = getCurrentYear();
        // An ascending, inclusive range from minYear to the current year; with minYear 20 years
        // back it holds 21 entries.
        for (int i = minYear; i <= current; i++) {
            yearList.add(i + "");
        }
    }

    /**
     * A wheel adapter over a String list that inflates wheel_text_item, writes each item into
     * wtv_tv, and passes the selected and normal text sizes up to AbstractWheelAdapter.
     */
    public class StringWheelAdapter extends AbstractWheelAdapter {

        public ArrayList<String> items;

        public StringWheelAdapter(Context context, ArrayList<String> items,
                                  int currentItem, int maxsize, int minsize) {

            super(context, R.layout.wheel_text_item, 0, currentItem, maxsize, minsize);

            this.items = items;
            setItemTextResource(R.id.wtv_tv);
        }

        @Override
        public View getItemView(int index, View convertView, ViewGroup parent) {
            return super.getItemView(index, convertView, parent);
        }

        @Override
        public CharSequence getItemText(int index) {
            return "" + items.get(index);
        }

        /**
         * Number of trailing items hidden from the wheel; at 0 every entry is shown.
         */
        public int skipCount = 0;

        @Override
        public int getItemsCount() {
            return items.size() - skipCount;
        }
    }

    public interface OnDateSetListener {
        void onDateSelected(Date date);
    }

    public void setOnDateSetListener(OnDateSetListener dateSetListener) {
        this.dateSetListener = dateSetListener;
    }

    /**
     * 获取月份在列表中的位置
     */
    public int getMonthPosition(int month) {
        int position = 0;
        // Counts the months before the given one within 1 to maxMonth-1: month 3 gives 2, and a
        // month not below maxMonth gives maxMonth-1.
        for (int i = 1; i < maxMonth; i++) {
            if (month == i) {
                break;
            }
            position++;
        }
        return position;
    }

    /**
     * 高亮
     */
    public void highlightItem(String selectedItem, StringWheelAdapter adapter) {
        if (adapter == null) {
            return;
        }
        // Walks the adapter's item views, each cast to TextView, enlarging the one whose text
        // equals selectedItem and shrinking the rest.
        ArrayList<View> itemViews = adapter.getItemViews();
        for (int j = 0, size = itemViews.size(); j < size; j++) {
            TextView tv = (TextView) itemViews.get(j);
            if (selectedItem.equals(tv.getText().toString())) {
                tv.setTextSize(selectedTextSize);
            } else {
                tv.setTextSize(normalTextSize);
            }
        }
    }

    /**
     * 重置月份上限并获取年份在列表中的位置
     */
    public int getYearPosition(int year) {
        maxMonth = 12;
        int position = 0;
        // Counts down from the current year to 1951: last year gives 1, and a year outside that
        // range gives the current year minus 1950.
        for (int i = getCurrentYear(); i > 1950; i--) {
            if (i == year) {
                break;
            }
            position++;
        }
        return position;
    }
}
