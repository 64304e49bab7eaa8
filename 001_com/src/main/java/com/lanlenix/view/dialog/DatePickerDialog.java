/*
 * Shows a bottom-anchored year, month and day wheel picker whose range runs from minYear up to
 * today. The chosen date is kept in the selected fields. updateYears, updateMonths and updateDays
 * rebuild the value lists in that order, and each rebuild clamps the selection to the new range.
 * In onCreate each wheel gets a change listener that stores the new value and reruns the rebuilds
 * below it. Views only exist once onCreate runs, so setDate and setMinYear must be called before
 * the dialog is shown. Confirm and cancel report the selection to OnDateSelectedListener and close
 * the dialog.
 */
package com.lanlenix.view.dialog;

import com.lanlenix.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanlenix.utils.ScreenUtils;
import com.lanlenix.view.wheel.WheelView;
import com.lanlenix.view.wheel.OnWheelChangedListener;
import com.lanlenix.view.wheel.OnWheelScrollListener;
import com.lanlenix.view.wheel.AbstractWheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 日期选择
 */
public class DatePickerDialog extends Dialog implements android.view.View.OnClickListener {

    public View blankView; //点击空白处退出
    public View contentView; //dialog布局部分
    public TextView confirmButton;
    public TextView cancelButton;
    public WheelView yearWheel, monthWheel, dayWheel;
    public NumericWheelAdapter yearAdapter, monthAdapter, dayAdapter;
    /**
     * The update methods clear and refill these lists in place, and each new adapter keeps a
     * reference to the same list.
     */
    public List<Integer> years = new ArrayList<Integer>();
    public List<Integer> months = new ArrayList<Integer>();
    public List<Integer> days = new ArrayList<Integer>();

    public OnDateSelectedListener listener;
    public Context context;
    /**
     * All months here are 1-based, so 1 means January; the current fields hold today's date and
     * set the upper limit of every wheel.
     */
    public int selectedYear, selectedMonth, selectedDay;
    /**
     * This is the first year offered on the wheel; if it is later than currentYear, the year list
     * stays empty.
     */
    public int minYear = 2017;
    public int currentYear, currentMonth, currentDay;
    public int selectedTextSize = 18;
    public int textSize = 13;

    public int defaultYear = 2000;
    public boolean isShowing = false;

    /**
     * The chained constructor first selects today, and setDate then replaces it; monthOfYear is
     * treated as 1-based because the month list holds 1 to 12.
     */
    public DatePickerDialog(Context context, int defaultYear, int monthOfYear, int dayOfMonth) {
        this(context);
        setDate(defaultYear, monthOfYear, dayOfMonth);
    }

    public int type;

    public DatePickerDialog(Context context, int type) {
        this(context);
        this.type = type;
    }

    /**
     * 默认为dialog设置了大小和位置
     */
    public DatePickerDialog(Context context) {
        // Uses the bottom dialog theme, at full screen width and wrapped height, pinned to the
        // bottom of the screen; tapping outside the dialog closes it.
        super(context, R.style.dialog_bottom);
        this.context = context;

        Window dialogWindow = getWindow();
        int width = ScreenUtils.getScreenWidth();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = width;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);

        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added to match the 1-to-12 month list.
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    public final void setDate(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    /**
     * A value missing from the list falls back to the last entry, e.g. selectedDay 31 against days
     * 1 to 30 gives index 29, which is day 30; an empty list gives -1.
     */
    public final int getDayIndex() {
        int index = days.indexOf(selectedDay);
        if (index < 0) {
            index = days.size() - 1;
        }

        return index;
    }

    /**
     * As with days, a missing month selects the last month offered.
     */
    public final int getMonthIndex() {
        int index = months.indexOf(selectedMonth);
        if (index < 0) {
            index = months.size() - 1;
        }

        return index;
    }

    /**
     * A selected year outside minYear to currentYear falls back to the last year, which is the
     * current year.
     */
    public final int getYearIndex() {
        int index = years.indexOf(selectedYear);
        if (index < 0) {
            index = years.size() - 1;
        }

        return index;
    }

    /**
     * 控制天数 不能超过当天的日期
     */
    public void updateDays() {
        days.clear();

        int maxDay;
        boolean sameYear = selectedYear == currentYear;
        boolean sameMonth = selectedMonth == currentMonth;
        // In the current month, days stop at today; otherwise setting the first day and rolling
        // back by one wraps to the month's last day without changing the month, e.g. a February in
        // a leap year gives 29.
        if (sameYear && sameMonth) {
            maxDay = currentDay;
        } else {
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            calendar.set(Calendar.YEAR, selectedYear);
            calendar.set(Calendar.MONTH, selectedMonth - 1);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.roll(Calendar.DAY_OF_MONTH, -1);
            maxDay = calendar.get(Calendar.DAY_OF_MONTH);
        }

        for (int i = 1; i <= maxDay; i++) {
            days.add(i);
        }

        // The previous day is kept when it still exists; otherwise the selection clamps to the new
        // last day.
        int currentDayIndex = getDayIndex();
        selectedDay = days.get(currentDayIndex);
        // A new adapter is built each time because the list length may have changed.
        dayAdapter = new NumericWheelAdapter(context, days, currentDayIndex);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCurrentItem(currentDayIndex);
    }

    /**
     * 控制月份 不能超过当前月份
     */
    public void updateMonths() {
        months.clear();
        boolean sameYear = selectedYear == currentYear;
        // In the current year months stop at the current month, e.g. 1 to 5 when it is May; any
        // other year offers 1 to 12.
        int maxMonth = sameYear ? currentMonth : 12;
        for (int i = 1; i <= maxMonth; i++) {
            months.add(i);
        }

        int currentMonthIndex = getMonthIndex();
        selectedMonth = months.get(currentMonthIndex);
        monthAdapter = new NumericWheelAdapter(context, months, currentMonthIndex);
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCurrentItem(currentMonthIndex);
    }

    /**
     * 控制年份 不能超过当前年份
     */
    public void updateYears() {
        years.clear();

        for (int i = minYear; i <= currentYear; i++) {
            years.add(i);
        }

        int currentYearIndex = getYearIndex();
        // The guard only protects the list read; an empty year list still passes -1 on to the
        // adapter and the wheel.
        if (currentYearIndex >= 0) {
            selectedYear = years.get(currentYearIndex);
        }
        yearAdapter = new NumericWheelAdapter(context, years, currentYearIndex);
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCurrentItem(currentYearIndex);
    }

    /**
     * 点击回调
     */
    @Override
    public void onClick(View view) {
        // Confirm and cancel notify the listener and then fall through to the final dismiss; a tap
        // on the content panel returns early so the panel stays open; any other view, such as the
        // blank area, closes it.
        if (view == confirmButton) {
            if (listener != null) {
                listener.onDateConfirm(selectedYear, selectedMonth, selectedDay);
            }
        } else if (view == cancelButton) {
            if (listener != null) {
                listener.onDateCancel(selectedYear, selectedMonth, selectedDay);
            }
        } else if (view == contentView) {
            return;
        } else {
            dismiss();
        }

        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_date_picker);

        yearWheel = findViewById(R.id.wv_year);
        monthWheel = findViewById(R.id.wv_month);
        dayWheel = findViewById(R.id.wv_day);

        yearWheel.setVisibility(View.VISIBLE);
        monthWheel.setVisibility(View.VISIBLE);

        blankView = findViewById(R.id.blank_view);
        contentView = findViewById(R.id.content_view);
        confirmButton = findViewById(R.id.btn_confirm);
        cancelButton = findViewById(R.id.btn_cancel);

        blankView.setOnClickListener(this);
        contentView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // The order matters, because the month range depends on selectedYear and the day range
        // depends on both the year and the month.
        updateYears();
        yearWheel.setVisibleItems(5);

        updateMonths();
        monthWheel.setVisibleItems(5);

        updateDays();
        dayWheel.setVisibleItems(5);

        yearWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelView, int oldValue, int newValue) {
                // A year change can shrink the month and day ranges, so both are rebuilt and
                // clamped after the new year is stored.
                selectedYear = yearAdapter.getItemAt(wheelView.getCurrentItem());
                updateTextSize(yearAdapter.getItemText(wheelView.getCurrentItem()).toString(), yearAdapter);
                updateMonths();
                updateDays();
            }
        });
        yearWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheelView) {

            }

            @Override
            public void onScrollingFinished(WheelView wheelView) {
                updateTextSize(yearAdapter.getItemText(wheelView.getCurrentItem()).toString(), yearAdapter);
            }
        });

        monthWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelView, int oldValue, int newValue) {
                // Only the day range depends on the month, so only days are rebuilt here.
                selectedMonth = monthAdapter.getItemAt(wheelView.getCurrentItem());
                updateTextSize(monthAdapter.getItemText(wheelView.getCurrentItem()).toString(), monthAdapter);
                updateDays();
            }
        });
        monthWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheelView) {

            }

            @Override
            public void onScrollingFinished(WheelView wheelView) {
                updateTextSize(monthAdapter.getItemText(wheelView.getCurrentItem()).toString(), monthAdapter);
            }
        });

        dayWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                selectedDay = dayAdapter.getItemAt(wheel.getCurrentItem());
                updateTextSize(dayAdapter.getItemText(wheel.getCurrentItem()).toString(), dayAdapter);
            }
        });

        dayWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheelView) {

            }

            @Override
            public void onScrollingFinished(WheelView wheelView) {
                updateTextSize(dayAdapter.getItemText(wheelView.getCurrentItem()).toString(), dayAdapter);
            }
        });
    }

    /**
     * Serves a list of integers to a wheel and uses the outer dialog's selectedTextSize and
     * textSize for the selected and unselected items.
     */
    public class NumericWheelAdapter extends AbstractWheelAdapter {
        public List<Integer> values;
        public int selectedIndex = 0;

        public NumericWheelAdapter(Context context, List<Integer> values, int selectedIndex) {
            super(context, R.layout.dialog_datepicker_adapter, 0, selectedIndex, selectedTextSize, textSize);
            this.values = values;
            this.setItemTextResource(R.id.item_name);
        }

        @Override
        public CharSequence getItemText(int index) {
            // 小于10时补0显示为两位
            int value = getItemAt(index);
            // Values below 10 get a leading zero, e.g. 7 is shown as "07" and 12 as "12".
            return value < 10 ? "0" + value : String.valueOf(value);
        }

        @Override
        public int getItemsCount() {
            return values.size();
        }

        public final Integer getItemAt(int index) {
            return values.get(index);
        }
    }

    public interface OnDateSelectedListener {
        void onDateSelected(String year, String month, String day);

        /**
         * Year is passed unpadded while month and day are zero-padded, e.g. year 5, month 3, day 9
         * gives "5", "03" and "09".
         */
        default void onDateConfirm(int year, int month, int day) {
            onDateSelected(String.valueOf(year), month < 10 ? "0" + month : String.valueOf(month), day < 10 ? "0" + day : String.valueOf(day));
        }

        /**
         * Does nothing by default, so implementers may override only onDateSelected.
         */
        default void onDateCancel(int year, int month, int day) {
        }
    }

    public DatePickerDialog setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The new value only affects the wheel when updateYears next runs, which in this class happens
     * only in onCreate.
     */
    public void setMinYear(int minYear) {
        this.minYear = minYear;
    }

    /**
     * Items are matched by their displayed text, so every item view whose text equals content gets
     * the larger size and all others the normal size.
     */
    public void updateTextSize(String content, NumericWheelAdapter adapter) {
        //滚动选中时用这个方法改变item text size
        if (adapter == null) return;

        ArrayList<View> views = adapter.getItemViews();//获取item views
        for (int i = 0, size = views.size(); i < size; i++) {
            TextView tv = (TextView) views.get(i);
            if (content.equals(tv.getText().toString())) {
                tv.setTextSize(selectedTextSize);
            } else {
                tv.setTextSize(textSize);
            }
        }
    }
}
