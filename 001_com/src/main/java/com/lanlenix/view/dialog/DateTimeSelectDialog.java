/*
 * A bottom-sheet picker for a date and then a half-hour time range, driven by the step field.
 * showStep swaps the button texts and shows either the date picker (step 0) or the two time wheels
 * (step 1). onLeftClick cancels or goes back, and onRightClick advances or confirms, both chosen
 * by step. Changing the date also jumps straight to step 1. On confirm, the date formatted as
 * year-MM-dd and the texts of both wheels go to the listener from setListener, and the dialog then
 * dismisses. The constructor does not call showStep, so the first screen's panel visibility comes
 * from the layout while step starts at 0.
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
import android.widget.DatePicker;
import android.widget.TextView;

import com.lanlenix.utils.ScreenUtils;
import com.lanlenix.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import com.lanlenix.view.wheel.AbstractWheelAdapter;
import com.lanlenix.utils.StringUtils;

/**
 * 两步式日期时间选择对话框
 * 第一步：选择日期（取消 选择日期 下一步）
 * 第二步：选择时间段（上一步 选择时间段 确定）
 */
public class DateTimeSelectDialog extends Dialog {

    /**
     * 0 is the date step and 1 the time step. Any other value makes both buttons do nothing.
     */
    public int step;
    public TextView leftButton, titleText, rightButton;
    public DatePicker datePicker;
    public WheelView startWheel, endWheel;
    public View timeLayout;
    /**
     * Both adapters wrap the same list of 48 slot strings.
     */
    public TimeWheelAdapter startAdapter, endAdapter;
    /**
     * May be null. Confirm then just dismisses without reporting a selection.
     */
    public OnDateTimeSelectedListener listener;

    /**
     * 日期时间选择回调
     */
    public interface OnDateTimeSelectedListener {
        void onSelected(String date, String startTime, String endTime);
    }

    public DateTimeSelectDialog(Context context) {
        super(context, R.style.DateTimeDialogTheme);
        setContentView(R.layout.dialog_date_time_select);
        Window window = getWindow();
        int width = ScreenUtils.getScreenWidth();
        WindowManager.LayoutParams params = window.getAttributes();
        // Screen width with bottom gravity, so the dialog sits as a sheet along the screen's
        // bottom edge.
        params.width = width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        setCanceledOnTouchOutside(true);
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static class TimeWheelAdapter extends AbstractWheelAdapter {
        /**
         * Indexes match wheel positions, so getItemText(currentItem) is the selected slot.
         */
        public List<String> items;

        public TimeWheelAdapter(Context context, List<String> items) {
            super(context, R.layout.dialog_date_time_select_0201, 0, 0, 18, 13);
            this.items = items;
            setItemTextResource(R.id.text_0bc6);
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        public String getItemText(int index) {
            return items.get(index);
        }
    }

    /**
     * 隐藏日期选择器的头部并将其内部布局宽度改为自适应
     */
    public final void adjustDatePicker(DatePicker container) {
        // The picker's first child is its internal layout, and that layout's first child is the
        // header. The header is recognized by comparing its id with platform ids looked up by
        // name. getIdentifier returns 0 for an unknown name, so a header matching neither name is
        // left untouched.
        ViewGroup datePicker = (ViewGroup) container.getChildAt(0);
        if (datePicker != null) {
            View header = datePicker.getChildAt(0);
            if (header != null) {
                if (getContext().getResources().getIdentifier("day_picker_selector_layout", "id", "android") == header.getId()) {
                    // day_picker_selector_layout
                    header.setVisibility(View.GONE);
                    // In the calendar-style layout, the header is hidden and three levels get
                    // WRAP_CONTENT width: the inner layout, its second child (the day picker) and
                    // that child's first child. This lets the calendar shrink to its content.
                    ViewGroup.LayoutParams params = datePicker.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    datePicker.setLayoutParams(params);
                    ViewGroup dayPicker = (ViewGroup) datePicker.getChildAt(1);
                    ViewGroup.LayoutParams params2 = dayPicker.getLayoutParams();
                    params2.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    dayPicker.setLayoutParams(params2);
                    View monthAndDayPicker = dayPicker.getChildAt(0);
                    ViewGroup.LayoutParams params3 = monthAndDayPicker.getLayoutParams();
                    params3.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    monthAndDayPicker.setLayoutParams(params3);
                } else if (getContext().getResources().getIdentifier("date_picker_header", "id", "android") == header.getId()) {
                    // date_picker_header
                    header.setVisibility(View.GONE);
                }
            }
        }
    }

    public final void initViews() {
        leftButton = findViewById(R.id.left_button_0f61);
        titleText = findViewById(R.id.style_button);
        rightButton = findViewById(R.id.right_button_10d5);
        datePicker = findViewById(R.id.date_picker);
        startWheel = findViewById(R.id.start_wheel_13b1);
        endWheel = findViewById(R.id.end_wheel_13b2);
        timeLayout = findViewById(R.id.time_layout_1338);
        // Locale.setDefault changes the default for the whole process, not just this dialog.
        Locale locale = getContext().getResources().getConfiguration().locale;
        Locale.setDefault(locale);
        // Only the year, month and day fields are read, so the picker starts at today's date in
        // the default time zone.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        adjustDatePicker(datePicker);
        // Any date change calls onDateChanged, which moves the dialog to the time step.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                (view, year, monthOfYear, dayOfMonth) -> onDateChanged(view, year, monthOfYear, dayOfMonth));
        // Two entries per hour give 48 slots from "00:00" to "23:30". For example, index 17 is
        // hour 8's second entry, "08:30".
        List<String> items = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            items.add(formatTime(i, ":00"));
            items.add(formatTime(i, ":30"));
        }
        // Five rows are visible at once, with the current item in the middle.
        startWheel.setVisibleItems(5);
        startAdapter = new TimeWheelAdapter(getContext(), items);
        startWheel.setViewAdapter(startAdapter);
        endWheel.setVisibleItems(5);
        endAdapter = new TimeWheelAdapter(getContext(), items);
        endWheel.setViewAdapter(endAdapter);
        // This runs before each draw, so the enlarged item follows the current item.
        startWheel.getViewTreeObserver().addOnPreDrawListener(() -> {
            highlightWheel(startWheel, startAdapter);
            return true;
        });
        endWheel.getViewTreeObserver().addOnPreDrawListener(() -> {
            highlightWheel(endWheel, endAdapter);
            return true;
        });
        // Direct calls apply the initial sizes right away instead of waiting for the first
        // pre-draw pass.
        highlightWheel(startWheel, startAdapter);
        highlightWheel(endWheel, endAdapter);
        leftButton.setOnClickListener(v -> onLeftClick(v));
        rightButton.setOnClickListener(v -> onRightClick(v));
    }

    /**
     * Pads only single-digit hours: (5, ":00") gives "05:00" and (14, ":30") gives "14:30".
     */
    public final String formatTime(int hour, String suffix) {
        StringBuilder builder = new StringBuilder();
        if (hour < 10) {
            builder.append("0");
        }
        builder.append(hour).append(suffix);
        return builder.toString();
    }

    public final void highlightWheel(WheelView wheel, TimeWheelAdapter adapter) {
        // Matching is by text, not position, so any item view showing the current slot's text gets
        // size 18 and every other view gets 13. Each item view must be a TextView.
        String text = adapter.getItemText(wheel.getCurrentItem());
        ArrayList<View> items = adapter.getItemViews();
        int count = items.size();
        for (int i = 0; i < count; i++) {
            TextView item = (TextView) items.get(i);
            if (text.equals(item.getText().toString())) {
                item.setTextSize(18);
            } else {
                item.setTextSize(13);
            }
        }
    }

    public final void showStep(int newStep) {
        step = newStep;
        // Only 0 and 1 change the views. Other values are stored but leave the screen as it was.
        if (step == 0) {
            leftButton.setText("取消");
            titleText.setText("选择日期");
            rightButton.setText("下一步");
            datePicker.setVisibility(View.VISIBLE);
            timeLayout.setVisibility(View.GONE);
        } else if (step == 1) {
            leftButton.setText("上一步");
            titleText.setText("选择时间段");
            rightButton.setText("确定");
            datePicker.setVisibility(View.GONE);
            timeLayout.setVisibility(View.VISIBLE);
        }
    }

    private void onLeftClick(View view) {
        if (step == 0) {
            // cancel() rather than dismiss(), so any cancel listener set on the dialog also fires.
            cancel();
        } else if (step == 1) {
            showStep(0);
        }
    }

    private void onRightClick(View view) {
        if (step == 0) {
            showStep(1);
        } else if (step == 1) {
            if (listener != null) {
                // DatePicker months are zero-based, hence the +1. Month 2 with day 5 becomes
                // "-03-05" after twoDigits padding.
                String date = datePicker.getYear() + "-"
                        + StringUtils.twoDigits(datePicker.getMonth() + 1) + "-"
                        + StringUtils.twoDigits(datePicker.getDayOfMonth());
                // Start and end are read independently from their wheels, for example "08:30" and
                // "17:00".
                String startTime = startAdapter.getItemText(startWheel.getCurrentItem());
                String endTime = endAdapter.getItemText(endWheel.getCurrentItem());

                listener.onSelected(date, startTime, endTime);
            }
            // Dismisses after confirm whether or not a listener was set.
            dismiss();
        }
    }

    /**
     * The date values are ignored here. Any change, including one made by scrolling the picker,
     * skips the "next" button.
     */
    private void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        showStep(1);
    }

    /**
     * 设置日期时间选择回调
     *
     * @param listener 日期时间选择回调
     */
    public DateTimeSelectDialog setListener(OnDateTimeSelectedListener listener) {
        // Returns this so the call can be chained after the constructor.
        this.listener = listener;
        return this;
    }
}
