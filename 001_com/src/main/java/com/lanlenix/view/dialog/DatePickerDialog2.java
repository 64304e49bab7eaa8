/*
 * A bottom-anchored, full-width dialog with three number wheels for year, month and day, limited
 * to dates from January of minYear through today. onCreate builds the wheels in year, month, day
 * order. Each wheel's change listener updates its selected field and rebuilds the lists below it,
 * because the month range depends on the year and the day range depends on both. The get*Index
 * helpers clamp a selected value that falls outside a rebuilt list to the list's last item. The
 * buttons pass the selection to an OnDateSelectListener and close the dialog.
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

public class DatePickerDialog2 extends Dialog implements View.OnClickListener {
    private Context context;
    private View cancelArea;
    private View blankArea;
    private TextView leftButton;
    private TextView rightButton;
    /**
     * Today's date, captured once at construction with a 1-based month; it is the upper bound of
     * every list.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    /**
     * The selected fields hold the date shown on the wheels and reported to the listener; the
     * month is 1-based (1 to 12).
     */
    private int selectedYear; //当前选中的年数
    private int selectedMonth;
    private int selectedDay;
    private WheelView yearWheel,monthWheel,dayWheel;//年月日的选择器

    /**
     * Backing lists for the wheels. Each update method clears and refills its list in place, and
     * the adapter keeps a reference to the same list.
     */
    private List<Integer> yearList = new ArrayList<Integer>();
    private List<Integer> monthList = new ArrayList<Integer>();
    private List<Integer> dayList = new ArrayList<Integer>();

    private int minYear = 2017;//默认最小年份是2017年，可设置

    private int selectedTextSize = 18;
    private int normalTextSize = 13;
    private NumberWheelAdapter yearAdapter, monthAdapter, dayAdapter;

    private int baseYear = 2000;
    private boolean visibleFlag = false;

    private OnDateSelectListener listener;

    private void setDate(int year, int month, int day) {//工具：设置年月日
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }
    //私有：获取日的索引
    private int getDayIndex() {
        // If the selected day is missing, e.g. 31 after switching to a 30-day month, indexOf gives
        // -1, so the last index 29 is used and selectedDay moves to 30. The list always holds at
        // least day 1, so it is never empty here.
        int index = dayList.indexOf(selectedDay);
        if (index < 0) {
            index = dayList.size() - 1;
            selectedDay = dayList.get(index);
        }
        return index;
    }
    //私有：获取月的索引
    private int getMonthIndex() {
        // Months are clamped the same way. For example, a selected month of 11 in the current
        // year, when today is in March, gives index 2 and moves selectedMonth to 3.
        int index = monthList.indexOf(selectedMonth);
        if (index < 0) {
            index = monthList.size() - 1;
            selectedMonth = monthList.get(index);
        }
        return index;
    }
    //私有：获取年的索引
    private int getYearIndex() {
        int index = yearList.indexOf(selectedYear);
        if (index < 0) {
            index = yearList.size() - 1;
            // yearList is empty when minYear is after the current year; the index then stays -1
            // and selectedYear is left unchanged.
            if (index >= 0) {
                selectedYear = yearList.get(index);
            }
        }
        return index;
    }
    public DatePickerDialog2(Context context) {
        super(context, R.style.Bottom_Dialog);
        this.context = context;
        // Full screen width, wrap-content height and bottom gravity together pin the dialog to the
        // bottom edge.
        Window window = getWindow();
        int width = ScreenUtils.getScreenWidth();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        setCanceledOnTouchOutside(true);

        //记录当前的时间
        Calendar uptime = Calendar.getInstance(Locale.CHINA);
        currentYear = uptime.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to get 1 to 12.
        currentMonth = uptime.get(Calendar.MONTH) + 1;
        currentDay = uptime.get(Calendar.DAY_OF_MONTH);
        // 记录实际选中的时间
        setDate(uptime.get(Calendar.YEAR), uptime.get(Calendar.MONTH) + 1,
                uptime.get(Calendar.DAY_OF_MONTH));
    }
    //可以设置默认时间的构造器
    public DatePickerDialog2(Context context, int year, int month, int day) {
        // The given date is stored as is; out-of-range parts are corrected only when onCreate
        // builds the lists and the index helpers clamp them. The month is 1-based.
        this(context);
        setDate(year, month, day);
    }
    //更新并设置年份数列适配器
    public void updateYears() {
        yearList.clear();
        // Years run from minYear up to the current year inclusive, so a minYear equal to the
        // current year gives a single item.
        for (int i = minYear; i <= currentYear; i++) {
            yearList.add(i);
        }
        // The index is computed before the adapter is built because getYearIndex may rewrite
        // selectedYear.
        final int index = getYearIndex();
        yearAdapter = new NumberWheelAdapter(this.context,yearList, index);
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCurrentItem(index);
    }

    //更新并设置月份数列适配器
    public void updateMonths() {
        monthList.clear();
        //当选择的年份等于当前年份时，不能选择超过今天当前月份以后的月份
        int maxMonth = selectedYear == currentYear ? currentMonth : 12;
        for (int i = 1; i <= maxMonth; i++) {
            monthList.add(i);
        }

        final int index = getMonthIndex();
        monthAdapter = new NumberWheelAdapter(this.context,monthList, index);
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCurrentItem(index);
    }
    //更新并设置日数列适配器
    public void updateDays() {
        dayList.clear();
        int daysNum = 1;
        //当选择的年份和月份等于当前年份和月份时，不能选择超过今天当前日以后的日
        if (selectedYear == currentYear && selectedMonth == currentMonth) {
            daysNum = currentDay;
        } else {
            // Other months take their length from Calendar. All three fields are set before any
            // read, so the day of 1 keeps the date inside the chosen month. Rolling the day back
            // by one then wraps to the month's last day without changing the month, e.g. February
            // of a leap year gives 29.
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            calendar.set(Calendar.YEAR, selectedYear);
            calendar.set(Calendar.MONTH, selectedMonth - 1);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.roll(Calendar.DAY_OF_MONTH, -1);//把当月的日期减一，就是最后一天的日期了
            daysNum = calendar.get(Calendar.DAY_OF_MONTH);//获得最后一天的多少日
        }
        for (int i = 1; i <= daysNum; i++) {
            dayList.add(i);
        }

        // Reading the index after the list is rebuilt brings selectedDay into the new range before
        // the wheel is positioned.
        final int index = getDayIndex();
        dayAdapter = new NumberWheelAdapter(this.context,dayList, index);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCurrentItem(index);
    }
    //点击事件的分发
    @Override
    public void onClick(View v) {
        // The left and right buttons report the current selection through the listener and then
        // fall through to dismiss; with a null listener they just close the dialog.
        if (v == leftButton) {
            if (listener != null) {//点击了头部的取消按钮，回传选择
                listener.onNegativeClick(selectedYear,selectedMonth,selectedDay);
            }
        }else if(v == rightButton) {
            if (listener != null) {
                listener.onPositiveClick(selectedYear,selectedMonth,selectedDay);//点击了头部的确认按钮，回传选择
            }
        } else if (v == blankArea) {
            return;
        }
        dismiss(); //弹出框消失
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views exist only after setContentView here, so the update methods and
        // updateTextSizes depend on onCreate having run.
        setContentView(R.layout.dialog_date_picker_layout);

        yearWheel = findViewById(R.id.wheel_view_year);
        monthWheel = findViewById(R.id.wheel_view_month);
        dayWheel = findViewById(R.id.wheel_view_day);
        yearWheel.setVisibility(View.VISIBLE);
        monthWheel.setVisibility(View.VISIBLE);

        //找到需要控制的View
        cancelArea = findViewById(R.id.blank_area_left_right);
        blankArea = findViewById(R.id.blank_area);
        leftButton = findViewById(R.id.tv_left_button);
        rightButton = findViewById(R.id.tv_right_button);

        //设置监听器
        cancelArea.setOnClickListener(this);
        blankArea.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

         //年的wheelview设置
            updateYears();
            yearWheel.setVisibleItems(5);
            yearWheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // A year change can shorten the month list in the current year and change the
                    // day count, so both lower lists are rebuilt after selectedYear is set.
                    selectedYear = yearAdapter.getItemValue(wheel.getCurrentItem());
                    updateTextSizes(yearAdapter.getItemText(wheel.getCurrentItem()).toString(), yearAdapter);
                    //切换为闰年后，不能选择2月29
                    updateMonths();
                    updateDays();
                }
            });
            yearWheel.addScrollingListener(new OnWheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel) {
                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    // Once scrolling stops, the text sizes are refreshed again for the item the
                    // wheel settled on.
                    updateTextSizes(yearAdapter.getItemText(wheel.getCurrentItem()).toString(), yearAdapter);
                }
            });

        //月wheelview设置
        updateMonths();
        monthWheel.setVisibleItems(5);
        monthWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                selectedMonth = monthAdapter.getItemValue(wheel.getCurrentItem());
                updateTextSizes(monthAdapter.getItemText(wheel.getCurrentItem()).toString(), monthAdapter);
                // A month change only affects the day count, so only the day list is rebuilt.
                updateDays();
            }
        });
        monthWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                updateTextSizes(monthAdapter.getItemText(wheel.getCurrentItem()).toString(), monthAdapter);
            }
        });

        //日wheelview设置
        updateDays();
        dayWheel.setVisibleItems(5);
        dayWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // A day change affects no other wheel, so nothing is rebuilt.
                selectedDay = dayAdapter.getItemValue(wheel.getCurrentItem());
                updateTextSizes(dayAdapter.getItemText(wheel.getCurrentItem()).toString(), dayAdapter);
            }
        });
        dayWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                updateTextSizes(dayAdapter.getItemText(wheel.getCurrentItem()).toString(), dayAdapter);
            }
        });
    }
    //对外：设置日期选择监听者
    public DatePickerDialog2 setOnDateSelectListener(OnDateSelectListener listener) {
        this.listener = listener;
        return this;
    }
    // 确认和取消按钮回调接口监听
    public interface OnDateSelectListener {
        public void onPositiveClick(int year, int month, int day);
        public void onNegativeClick(int year, int month, int day);
    }

    //对外：设置最小年份，上限默认：当前年份
    public void setMinYear(int minYear) {
        // The new value takes effect at the next updateYears, so it must be set before the dialog
        // is first shown to shape the initial list.
        this.minYear = minYear;
    }

    //更新数字滚轮上的数字字体大小
    public void updateTextSizes(String chooseText, NumberWheelAdapter adapter) {
        // Returns early while the adapter is null, which is the case before the matching update
        // method has run.
        if (adapter == null) {
            return;
        }
        ArrayList<View> items = adapter.getItemViews();
        int count = items.size();
        for (int i = 0; i < count; i++) {
            TextView itemTextView = (TextView) items.get(i);
            // Items are matched by their displayed text, so chooseText must use the padded form
            // from getItemText, e.g. "05" rather than "5".
            if(chooseText.equals(itemTextView.getText().toString())){ //当前选中项字体变大
                itemTextView.setTextSize(selectedTextSize);
            } else {
                itemTextView.setTextSize(normalTextSize);
            }
        }
    }
    // 数字适配器，用于显示年月日，小于10的数字前补0
    public class NumberWheelAdapter extends AbstractWheelAdapter {

        private List<Integer> items;
        private int currentIndex = 0;

        public NumberWheelAdapter(Context context,List<Integer> items, int currentIndex) {
            // Passes the current index and the dialog's two text sizes to the base adapter.
            super(context, R.layout.item_updater_date_wheel, 0, currentIndex,
                    selectedTextSize, normalTextSize);
            this.items = items;
            setItemTextResource(R.id.textValueId);
        }

        @Override
        public CharSequence getItemText(int index) {
            Integer item = getItemValue(index);
            // Pads single digits with a leading zero, e.g. 5 becomes "05" and 12 stays "12".
            return item < 10 ? "0" + item : String.valueOf(item);
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        private Integer getItemValue(int index) {
            // The index must be within 0 to items.size()-1. The list is shared with the dialog, so
            // it reflects later rebuilds.
            return items.get(index);
        }
    }

}
