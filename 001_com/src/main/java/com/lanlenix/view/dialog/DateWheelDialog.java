/*
 * A date-range picker dialog that edits a start date and an end date with three wheels for year,
 * month and day, and shows each date as text in its own tab. The constructor picks a layout and
 * window shape from useCase and seeds the selection through setDate. onCreate binds the views,
 * fills the year, month and day lists, wraps each list in a DateWheelAdapter and wires the
 * listeners. Every wheel change writes the shared selectedYear, selectedMonth and selectedDay
 * strings and rewrites the tab that useCase points at. The month range comes from monthDays and
 * the day range from daysCount, which hides trailing day items. Submit parses both texts and calls
 * the listener only when the end is not before the start.
 */
package com.lanlenix.view.dialog;

import com.lanlenix.R;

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

import com.lanlenix.utils.ScreenUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import theme.ThemeUtils;
import datetime.DateUtils;
import com.lanlenix.view.wheel.OnWheelChangedListener;
import com.lanlenix.view.wheel.OnWheelScrollListener;
import com.lanlenix.view.wheel.AbstractWheelAdapter;

public class DateWheelDialog extends Dialog implements View.OnClickListener {

    //时间滚轴

    public Context context;
    /**
     * All three adapters are created in onCreate. The month adapter is replaced on every year
     * change, so the listeners read this field each time instead of keeping a reference.
     */
    public DateWheelAdapter yearAdapter;
    public DateWheelAdapter monthAdapter;
    public DateWheelAdapter dayAdapter;

    /**
     * Backing lists shared by reference with the adapters. Years run in ascending order from
     * minYear to the current year. Months and days are zero-padded to two digits, such as "03".
     */
    public ArrayList<String> yearList = new ArrayList<String>();
    public ArrayList<String> monthList = new ArrayList<String>();
    public ArrayList<String> dayList = new ArrayList<String>();

    /**
     * Selection as the text shown on the wheels, with month and day zero-padded. These strings are
     * joined with "-" to build the tab texts.
     */
    public String selectedYear;
    public String selectedMonth;
    public String selectedDay;


    /**
     * Numeric copies of the selection. In onCreate, selectDayI - 1 is the day wheel's starting
     * index, and findMonthIndex passes selectYearI to updateMaxDay.
     */
    public int selectYearI = getCurrentYear();
    public int selectMonthI = 1;
    public int selectDayI = 1;
    /**
     * Sizes passed to the adapters and applied by highlightSelected: 18 for the matching item and
     * 13 for all the others.
     */
    public int selectedTextSize = 18;
    public int normalTextSize = 13;
    /**
     * monthDays is how many months populateMonths lists; setDate and findYearIndex both set it to
     * 12. daysCount is the length of the selected month from updateMaxDay, and the day wheel hides
     * 31 - daysCount items.
     */
    public int monthDays;
    public int daysCount;
    /**
     * setDate overwrites this with the current year minus 20 before populateYears runs, so the
     * year wheel holds 21 entries.
     */
    public int minYear = 2000;

    /**
     * useCase first picks the layout and window shape, and from then on marks which tab the wheels
     * edit: true for the start tab, false for the end tab. endInterval is the initial end-tab
     * text, and an empty value means today.
     */
    public boolean isShowTodayTime = false;
    public boolean useCase = true;
    public String endInterval = "";

    public WheelView yearWheel;
    public WheelView monthWheel;
    public WheelView dayWheel;


    /**
     * Clicks on blankPanel dismiss the dialog. Clicks on dataPanel are caught and ignored, so taps
     * on the picker area do not close it.
     */
    public View blankPanel;
    public View dataPanel;
    public TextView submitButton;
    public TextView fromTimeTv;
    public TextView endTimeTv;
    public LinearLayout fromTab;
    public LinearLayout endTab;
    public TextView fromTimeIndicator;
    public TextView endTimeIndicator;


    /**
     * With useCase true the window is half the screen wide, full height and on the right;
     * otherwise it is full width, wraps its content and sits at the bottom. The views are not
     * looked up yet, so setDate here only sets fields.
     */
    public DateWheelDialog(Context context, int year, int month, int day, String endInterval, boolean useCase) {
        super(context, R.style.myDialog);
        this.setContentView(useCase ? R.layout.shape_date_wheel_layout_v2 : R.layout.shape_date_wheel_layout);

        this.context = context;
        this.endInterval = endInterval;

        Window window = this.getWindow();
        int windowWidth = ScreenUtils.getScreenWidth();
        int screenWidth = ScreenUtils.getScreenWidth();

        WindowManager.LayoutParams params = window.getAttributes();
        if (useCase) {
            params.width = screenWidth / 2;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.RIGHT;
        } else {
            params.width = windowWidth;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
        }
        window.setAttributes(params);

        setCanceledOnTouchOutside(true);

        setDate(year, month, day, 1);
    }

    /**
     * Sets daysCount from month: 31 for months 1, 3, 5, 7, 8, 10 and 12, and 30 for months 4, 6, 9
     * and 11. February gets 29 when year is divisible by 4 but not by 100, and 28 otherwise. A
     * month outside 1 to 12 leaves daysCount unchanged.
     */
    public void updateMaxDay(int year, int month) {
        boolean leapYear = year % 4 == 0 && year % 100 != 0;
        for (int i = 1; i <= 12; i++) {
            switch (month) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    daysCount = 31;
                    break;
                case 2:
                    if (leapYear) {
                        daysCount = 29;
                    } else {
                        daysCount = 28;
                    }
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    daysCount = 30;
                    break;
            }
        }
    }

    /** Days after today are never offered; kept for the callers that ask for it. */
    public boolean limitToToday = true;

    public void setLimitToToday(boolean limitToToday) {
        this.limitToToday = limitToToday;
    }

    /**
     * Each getter reads a fresh Calendar on every call.
     */
    public int getCurrentDay() {
        Calendar c = Calendar.getInstance(Locale.CHINA);
        return c.get(Calendar.DAY_OF_MONTH);
    }

    public int getCurrentMonth() {
        Calendar c = Calendar.getInstance(Locale.CHINA);
        // Calendar.MONTH counts from zero, so 1 is added to return months 1 to 12.
        return (c.get(Calendar.MONTH) +1);
    }

    public int getCurrentYear() {
        Calendar c = Calendar.getInstance(Locale.CHINA);
        return (c.get(Calendar.YEAR));
    }

    /**
     * Fills dayList with "01" up to the given day. onCreate always passes 31, and shorter months
     * are handled by the adapter's disabled count rather than by refilling the list.
     */
    public void populateDays(int day) {
        dayList.clear();
        for (int i = 1; i <= day; i++) {
            if (i < 10) {
                dayList.add("0" + i);
            } else {
                dayList.add("" + i);
            }
        }
    }

    /**
     * dayAll is the number of months to list. This parses this.selectedYear, so selectedYear must
     * already be set. With isShowTodayTime, the current year stops at today's month (for example
     * month 5 gives "01" to "05") and any later year gives an empty list.
     */
    public void populateMonths(int dayAll) {
        monthList.clear();
        int selectedYear = DateUtils.parseDigits(this.selectedYear);
        if (isShowTodayTime) {
            if (selectedYear == getCurrentYear()) {
                dayAll = getCurrentMonth();
            } else if (selectedYear > getCurrentYear()) {
                dayAll = 0;
            }
        }
        for (int i = 1; i <= dayAll; i++) {
            if (i < 10) {
                monthList.add("0" + i);
            } else {
                monthList.add("" + i);
            }
        }
    }

    /**
     * Appends without clearing, so repeated calls would duplicate entries. onCreate calls it once.
     */
    public void populateYears() {
        for (int i = minYear; i <= getCurrentYear(); i++) {
            yearList.add(i + "");
        }
    }

    /**
     * Gets both tab texts on a valid submit. While it is null, submit only dismisses the dialog.
     */
    public OnDateSetListener dateListener;

    public void setDateListener(OnDateSetListener dateListener) {
        this.dateListener = dateListener;
    }


    /**
     * Stores the date as padded strings and as ints, resets minYear and monthDays, and recomputes
     * daysCount. For example, month 3 and day 7 give "03" and "07". The tab text is written
     * unpadded, as "year-3-7": to the start tab when calendarItem is 1 and to the end tab
     * otherwise, and only once onCreate has bound those views.
     */
    public void setDate(int year, int month, int day, int calendarItem) {
        minYear = getCurrentYear() - 20;
        selectedYear = year + "";
        if (month < 10) {
            selectedMonth = "0" + month;
        } else {
            selectedMonth = month + "";
        }
        if (day < 10) {
            selectedDay = "0" + day;
        } else {
            selectedDay = "" + day;
        }

        selectYearI = year;
        selectMonthI = month;
        selectDayI = day;
        monthDays = 12;
        if (fromTimeTv != null && endTimeTv != null) {
            if (calendarItem == 1) {
                fromTimeTv.setText(year + "-" + month + "-" + day);
            } else {
                endTimeTv.setText(year + "-" + month + "-" + day);
            }
        }
        updateMaxDay(year, month);

    }

    /**
     * Only affects later calls to populateMonths, so it must be set before onCreate or before a
     * year change.
     */
    public void setShowTodayTime(boolean isShowTodayTime) {
        this.isShowTodayTime = isShowTodayTime;
    }

    /**
     * Recomputes daysCount for the selected year as a side effect, which the month listener relies
     * on. With monthDays 12 it returns month - 1 for months 1 to 12: month 3 gives 2, and month 12
     * runs past the loop with count 11.
     */
    public int findMonthIndex(int month) {
        int count = 0;
        this.updateMaxDay(this.selectYearI, month);
        for (int i = 1; i < this.monthDays; ++i) {
            if (month == i) {
                return count;
            } else {
                ++count;
            }
        }
        return count;
    }

    /**
     * itemText is the text to match. The matching item gets selectedTextSize and
     * every other item gets normalTextSize. A null adapter does nothing.
     */
    public void highlightSelected(final String itemText, DateWheelAdapter cal) {
        if (cal == null) {
            return;
        }
        // Every item view is cast to TextView, so the item layout must produce TextViews.
        ArrayList<View> arrayList = cal.getItemViews();
        int size = arrayList.size();
        int i = 0;

        for (; i < size; i++) {
            TextView textview = (TextView) arrayList.get(i);
            if (itemText.equals(textview.getText().toString())) {
                textview.setTextSize(selectedTextSize);
            } else {
                textview.setTextSize(normalTextSize);
            }
        }
    }


    /**
     * Returns how many years the given year lies below the current year: the current year gives 0. A
     * year of 1950 or less, or above the current year, gives the current year minus 1950. It also
     * resets monthDays to 12, which populateMonths reads next.
     */
    public int findYearIndex(int year) {
        int i = 0;
        this.monthDays = 12;
        for (int j = this.getCurrentYear(); j > 1950; j--) {
            if (j == year) {
                return i;
            }
            i++;
        }
        return i;
    }

    /**
     * Compares exact strings, so an unpadded "3" never matches "03". With no match it returns 0,
     * the first month.
     */
    public final int findSelectedMonthIndex() {
        int result = 0;
        for (int i = 0; i < this.monthList.size(); ++i) {
            if (this.monthList.get(i).equals(this.selectedMonth)) {
                return i;
            }
        }
        return result;
    }

    /**
     * Returns the index of selectedYear in yearList. With no match it returns yearList.size(), one
     * past the last entry, for example 21 for the usual 21 years.
     */
    public final int findSelectedYearIndex() {
        int j = this.yearList.size();
        int i = 0;
        do {
            if (i < this.yearList.size()) {
                if (this.yearList.get(i).equals(this.selectedYear)) {
                    return i;
                }

                i++;
                continue;
            }
            return j;
        } while (true);
    }


    /**
     * Views exist only from here on, so the tab text fields stay null until the dialog is first
     * created. The wheels must be set up in this order: populateMonths reads the selectedYear and
     * monthDays set by setDate, and the day adapter reads daysCount.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        yearWheel = findViewById(R.id.wheel_year);
        monthWheel = findViewById(R.id.wheel_month);
        dayWheel = findViewById(R.id.wheel_day);
        yearWheel.setVisibility(View.VISIBLE);
        monthWheel.setVisibility(View.VISIBLE);
        blankPanel = findViewById(R.id.blankPanel);
        dataPanel = findViewById(R.id.dataPanel);
        submitButton = findViewById(R.id.tv_submit);
        fromTab = findViewById(R.id.fromTab);
        endTab = findViewById(R.id.endTab);
        fromTimeTv = findViewById(R.id.tv_fromTime);
        endTimeTv = findViewById(R.id.tv_endTime);
        fromTimeIndicator = findViewById(R.id.fromTimeIndicator);
        endTimeIndicator = findViewById(R.id.endTimeIndicator);

        // Switches editing to the start tab and moves the year and month wheels to match its
        // "y-m-d" text. The text must split into at least three parts. The month part is used as
        // is, so an unpadded month falls back to index 0. The day wheel is not moved.
        fromTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromTimeTv.setTextColor(context.getResources().getColor(R.color.cursor));
                endTimeTv.setTextColor(ThemeUtils.getInstance().getColor(context, R.color.black));
                fromTimeIndicator.setVisibility(View.VISIBLE);
                endTimeIndicator.setVisibility(View.INVISIBLE);

                useCase = true;
                String fromTime = fromTimeTv.getText().toString();
                String[] fromTimeSplits = fromTime.split("-");
                selectedYear = fromTimeSplits[0];
                int selectYearIndex = findSelectedYearIndex();
                yearWheel.setCurrentItem(selectYearIndex);
                selectedMonth = fromTimeSplits[1];
                selectedDay = fromTimeSplits[2];
                int selectMonthIndex = findSelectedMonthIndex();
                monthWheel.setCurrentItem(selectMonthIndex);

            }
        });
        // Same as the start tab but with useCase false. A one-digit month is padded first, because
        // the default end text from getCurrentMonth is unpadded: "5" becomes "05".
        endTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromTimeTv.setTextColor(ThemeUtils.getInstance().getColor(context, R.color.black));
                endTimeTv.setTextColor(context.getResources().getColor(R.color.cursor));
                fromTimeIndicator.setVisibility(View.INVISIBLE);
                endTimeIndicator.setVisibility(View.VISIBLE);

                useCase = false;
                String fromTime = endTimeTv.getText().toString();
                String[] fromTimeSplits = fromTime.split("-");
                selectedYear = fromTimeSplits[0];
                int selectYearIndex = findSelectedYearIndex();
                yearWheel.setCurrentItem(selectYearIndex);
                selectedMonth = fromTimeSplits[1].length() < 2 ? "0" + fromTimeSplits[1] : fromTimeSplits[1];
                selectedDay = fromTimeSplits[2];
                int selectMonthIndex = findSelectedMonthIndex();
                monthWheel.setCurrentItem(selectMonthIndex);
            }
        });

        blankPanel.setOnClickListener(this);
        dataPanel.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        this.populateYears();
        // If the initial year is not in the list, this index is one past the last year.
        int selectYearIndex2 = this.findSelectedYearIndex();
        this.yearAdapter = new DateWheelAdapter(context, this.yearList, selectYearIndex2, selectedTextSize, normalTextSize);
        this.yearWheel.setVisibleItems(5);
        this.yearWheel.setViewAdapter(this.yearAdapter);
        this.yearWheel.setCurrentItem(selectYearIndex2);

        // monthDays is 12 here, so all 12 months are listed unless isShowTodayTime cuts the list.
        this.populateMonths(monthDays);
        int selectMonthIndex2 = this.findSelectedMonthIndex();
        this.monthAdapter = new DateWheelAdapter(this.context, this.monthList, selectMonthIndex2, this.selectedTextSize, this.normalTextSize);
        monthWheel.setVisibleItems(5);
        monthWheel.setViewAdapter(this.monthAdapter);
        this.monthWheel.setCurrentItem(selectMonthIndex2);
        // The day list always holds 31 entries, and the disabled count hides the tail. A 30-day
        // month hides 1 and a 28-day February hides 3. selectDayI - 1 turns the 1-based day into a
        // wheel index.
        populateDays(31);
        this.dayAdapter = new DateWheelAdapter(context, this.dayList, selectDayI - 1, selectedTextSize, normalTextSize);
        dayAdapter.setDisabledCount(31 - daysCount);
        dayWheel.setVisibleItems(5);
        dayWheel.setViewAdapter(this.dayAdapter);
        dayWheel.setCurrentItem(selectDayI - 1);


        // The start tab gets the padded selection. The end tab gets today unpadded when
        // endInterval is empty, and endInterval unchanged otherwise.
        fromTimeTv.setText(selectedYear + "-" + selectedMonth + "-" + selectedDay);
        if (endInterval.equals("")) {
            endTimeTv.setText(getCurrentYear() + "-" + getCurrentMonth() + "-" + getCurrentDay());
        } else {
            endTimeTv.setText(endInterval);
        }
        // On a year change, findYearIndex is called only to reset monthDays to 12. The month list
        // and month adapter are then rebuilt and the month wheel goes back to its first item,
        // skipping the call when it is already there. The tab text is rebuilt from the month and
        // day strings held at that moment.
        yearWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelview, int oldValue, int newValue) {
                String yearText = yearAdapter.getItemText(wheelview.getCurrentItem()).toString();
                selectedYear = yearText;
                highlightSelected(yearText, yearAdapter);
                selectYearI = Integer.parseInt(yearText);
                findYearIndex(selectYearI);
                populateMonths(monthDays);
                monthAdapter = new DateWheelAdapter(context, monthList, 0, selectedTextSize, normalTextSize);
                monthWheel.setVisibleItems(5);
                monthWheel.setViewAdapter(monthAdapter);
                int j = monthWheel.getCurrentItem();
                if (j != 0) {
                    monthWheel.setCurrentItem(0);
                }
                if (useCase) {
                    fromTimeTv.setText(selectedYear + "-" + selectedMonth + "-" + selectedDay);
                } else {
                    endTimeTv.setText(selectedYear + "-" + selectedMonth + "-" + selectedDay);
                }

            }
        });

        // When scrolling stops, the item the year wheel settles on is highlighted again.
        yearWheel.addScrollingListener(
                new OnWheelScrollListener() {
                    @Override
                    public void onScrollingFinished(WheelView wheelview) {
                        String yearText = yearAdapter.getItemText(wheelview.getCurrentItem()).toString();
                        highlightSelected(yearText, yearAdapter);
                    }

                    @Override
                    public void onScrollingStarted(WheelView wheelview) {

                    }

                }
        );

        // On a month change, findMonthIndex refreshes daysCount for the selected year and the day
        // adapter hides 31 - daysCount items; moving to April, for example, hides 1. The day wheel
        // is then sent back to its first item if it is elsewhere.
        monthWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelview, int oldValue, int newValue) {
                String textview = monthAdapter.getItemText(wheelview.getCurrentItem()).toString();
                selectedMonth = textview;
                highlightSelected(textview, monthAdapter);
                int i = findMonthIndex(Integer.parseInt(textview));
                dayAdapter.setDisabledCount(31 - daysCount);
                i = dayWheel.getCurrentItem();
                if (i != 0) {
                    dayWheel.setCurrentItem(0);
                }
                if (useCase) {
                    fromTimeTv.setText(selectedYear + "-" + selectedMonth + "-" + selectedDay);
                } else {
                    endTimeTv.setText(selectedYear + "-" + selectedMonth + "-" + selectedDay);
                }
            }
        });
        monthWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingFinished(WheelView wheelview) {
                String monthText = monthAdapter.getItemText(wheelview.getCurrentItem()).toString();
                highlightSelected(monthText, monthAdapter);
            }

            @Override
            public void onScrollingStarted(WheelView wheelview) {

            }

        });

        // A day change applies the disabled count again with the current daysCount and rewrites
        // the active tab.
        dayWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelview, int oldValue, int newValue) {
                String dayText = dayAdapter.getItemText(wheelview.getCurrentItem()).toString();
                highlightSelected(dayText, dayAdapter);
                selectedDay = dayText;
                dayAdapter.setDisabledCount(31 - daysCount);
                if (useCase) {
                    fromTimeTv.setText(selectedYear + "-" + selectedMonth + "-" + selectedDay);
                } else {
                    endTimeTv.setText(selectedYear + "-" + selectedMonth + "-" + selectedDay);
                }
            }
        });
        dayWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingFinished(WheelView wheelview) {
                String dayText = dayAdapter.getItemText(wheelview.getCurrentItem()).toString();
                highlightSelected(dayText, dayAdapter);
            }

            @Override
            public void onScrollingStarted(WheelView wheelview) {

            }

        });
    }

    /**
     * Submit parses both texts with the pattern yyyy-MM-dd. If the end is before the start, a
     * toast is shown and the dialog stays open. Otherwise the listener gets the raw texts, not the
     * parsed dates. dataPanel clicks return at once, and any other click dismisses the dialog.
     */
    @Override
    public void onClick(View v) {
        if (v == this.submitButton) {
            if (this.dateListener != null) {
                Date fromDate = DateUtils.parseDateOrNow("yyyy-MM-dd", this.fromTimeTv.getText().toString());
                Date toDate = DateUtils.parseDateOrNow("yyyy-MM-dd", this.endTimeTv.getText().toString());

                if (toDate.before(fromDate)) {
                    ToastUtils.show("请选择正确的时间范围!");
                    return;
                }
                this.dateListener.onDateSelected(this.fromTimeTv.getText().toString(), this.endTimeTv.getText().toString());
            }
        } else {
            if (v == this.dataPanel) {
                return;
            }
            this.dismiss();
        }
        this.dismiss();
    }


    /**
     * getItemsCount is the item count minus disabledCount, so 31 items with 3 disabled shows 28.
     * items is the dialog's own list, so clearing and refilling that list changes what this
     * adapter shows.
     */
    public class DateWheelAdapter extends AbstractWheelAdapter {

        // Items
        public ArrayList<String> items;

        public int disabledCount = 0;

        /**
         * Constructor
         */
        public DateWheelAdapter(Context context, ArrayList<String> items,
                                int currentItem, int selectedTextSize, int normalTexeSize) {
            super(context, R.layout.wheelview_item, 0, currentItem, selectedTextSize, normalTexeSize);

            this.items = items;
            setItemTextResource(R.id.wheelview_item_text_view);
        }


        @Override
        public View getItemView(int index, View cachedView, ViewGroup parent) {
            return super.getItemView(index, cachedView, parent);
        }

        @Override
        public CharSequence getItemText(int index) {
            return items.get(index) + "";
        }

        @Override
        public int getItemsCount() {
            return items.size() - disabledCount;
        }

        public void setDisabledCount(int disabledCount) {
            this.disabledCount = disabledCount;
        }
    }

    /**
     * Gets the start and end texts as shown in the tabs.
     */
    public interface OnDateSetListener {
        void onDateSelected(String fromTime, String endTime);
    }
}
