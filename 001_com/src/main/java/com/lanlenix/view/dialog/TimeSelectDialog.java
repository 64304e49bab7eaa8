/*
 * Two-step bottom sheet: the first step picks a date with a DatePicker, and the second picks a
 * start and an end time from half-hour wheels. showStep swaps the title, the button texts and the
 * visible panel for step 0 (date) or step 1 (time). The left and right buttons move between the
 * steps or finish, and changing the date jumps straight to the time step. Finishing passes the
 * date as year-MM-dd and the two wheel texts to OnTimeSelectListener, then dismisses. All views
 * are set up in the constructor.
 */
package com.lanlenix.view.dialog;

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

import androidx.annotation.NonNull;

import com.lanlenix.R;
import com.lanlenix.utils.ScreenUtils;
import com.lanlenix.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import com.lanlenix.view.wheel.AbstractWheelAdapter;
import com.lanlenix.utils.StringUtils;

public class TimeSelectDialog extends Dialog {
    private TextView leftButton;
    private TextView titleView;
    private TextView rightButton;
    private DatePicker datePicker;
    private WheelView startWheel;
    private WheelView endWheel;
    private View timeLayout;
    /**
     * 0 means the date step and 1 the time step. It starts at 0 by default, while the layout
     * decides what is visible first.
     */
    private int step;

    private TimeWheelAdapter startAdapter;
    private TimeWheelAdapter endAdapter;

    private OnTimeSelectListener listener;

    public TimeSelectDialog(@NonNull Context context) {
        super(context, R.style.DraggableDialog);
        setContentView(R.layout.dialog_time_select);
        Window dialogWindow = getWindow();
        int w = ScreenUtils.getScreenWidth();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = w;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);

        setCanceledOnTouchOutside(true);

        initViews();
    }

    private void initViews() {
        leftButton = findViewById(R.id.left_button);
        titleView = findViewById(R.id.title);
        rightButton = findViewById(R.id.right_button);
        datePicker = findViewById(R.id.datepicker);
        startWheel = findViewById(R.id.start_wheel);
        endWheel = findViewById(R.id.end_wheel);
        timeLayout = findViewById(R.id.time_layout);

        // The process default locale is set from the app configuration before the picker is built,
        // and this changes it for the whole process.
        Locale.setDefault(getContext().getResources().getConfiguration().locale);
        Calendar calendar = Calendar.getInstance(Locale.CHINA);

        // Hides parts of the picker's internal layout before the picker is initialized.
        fixDatePickerLayout(datePicker);

        // Starts on today's date. The callback fires on user changes and moves the dialog to the
        // time step.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), this::onDateChanged);


        // 48 entries, from "00:00", "00:30" up to "23:30". Both wheels share this list.
        List<String> times = new ArrayList<String>();
        for (int i = 0; i < 24; i++) {
            times.add(formatTime(i, ":00"));
            times.add(formatTime(i, ":30"));
        }

        startWheel.setVisibleItems(5);
        startAdapter = new TimeWheelAdapter(getContext(), times);
        startWheel.setViewAdapter(startAdapter);

        endWheel.setVisibleItems(5);
        endAdapter = new TimeWheelAdapter(getContext(), times);
        endWheel.setViewAdapter(endAdapter);

        // Highlights the entry under the cursor once at setup; nothing here calls it again when a
        // wheel scrolls.
        updateTextSize(startWheel, startAdapter);
        updateTextSize(endWheel, endAdapter);

        leftButton.setOnClickListener(this::onLeftClick);
        rightButton.setOnClickListener(this::onRightClick);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        showStep(1);
    }

    private void onLeftClick(View v) {
        if (step == 0) {
            // On the first step the left button cancels the whole dialog.
            cancel();
        } else if (step == 1) {
            showStep(0);
        }
    }

    private void onRightClick(View v) {
        if (step == 0) {
            showStep(1);
        } else if (step == 1) {
            if (listener != null) {
                // DatePicker months start at 0, so getMonth() 0 becomes "01" after adding 1 and
                // padding to two digits.
                String date = datePicker.getYear()+ "-" +
                        StringUtils.twoDigits(datePicker.getMonth() + 1) + "-" +
                        StringUtils.twoDigits(datePicker.getDayOfMonth());
                // Passes the texts under the two wheels. The end time is not compared with the
                // start time here.
                listener.onSelected(date, startAdapter.getItemText(startWheel.getCurrentItem()),
                        endAdapter.getItemText(endWheel.getCurrentItem()));
            }
            // Dismisses even when no listener is set.
            dismiss();
        }
    }


    /**
     * Pads single-digit hours, so 9 with ":30" gives "09:30" and 14 gives "14:30".
     */
    private String formatTime(int hour, String suffix) {
        StringBuilder sb = new StringBuilder();
        if (hour < 10) {
            sb.append("0");
        }
        sb.append(hour).append(suffix);
        return sb.toString();
    }

    private void fixDatePickerLayout(DatePicker datePicker) {
        // Walks the DatePicker's internal child views. Each null child stops the method and leaves
        // the picker unchanged.
        ViewGroup container = (ViewGroup) datePicker.getChildAt(0);
        if (container == null) {
            return;
        }

        View body = container.getChildAt(0);
        if (body == null) {
            return;
        }

        // getIdentifier returns 0 when the framework has no such id, so the comparison then fails
        // and the next check runs.
        int dayPicker = getContext().getResources().getIdentifier("day_picker_selector_layout", "id", "android");
        if (dayPicker == body.getId()) {
            // Hides the matched view and shrinks the container, the month input group and its
            // first child to their content width.
            body.setVisibility(View.GONE);

            //picker container
            ViewGroup.LayoutParams containerLP = container.getLayoutParams();
            containerLP.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            container.setLayoutParams(containerLP);

            ViewGroup monthInputLayout = (ViewGroup) container.getChildAt(1);
            ViewGroup.LayoutParams monthLP = monthInputLayout.getLayoutParams();
            monthLP.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            monthInputLayout.setLayoutParams(monthLP);

            View label = monthInputLayout.getChildAt(0);
            ViewGroup.LayoutParams labelLP = label.getLayoutParams();
            labelLP.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            label.setLayoutParams(labelLP);

            return;
        }

        // When the first child is the framework's date header instead, only the header is hidden.
        int header = getContext().getResources().getIdentifier("date_picker_header", "id", "android");
        if (header == body.getId()) {
            body.setVisibility(View.GONE);
            return;
        }
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public TimeSelectDialog setListener(OnTimeSelectListener listener) {
        this.listener = listener;
        return this;
    }

    private void showStep(int step) {
        this.step = step;
        if (step == 0) {
            leftButton.setText("取消");
            titleView.setText("选择日期");
            rightButton.setText("下一步");
            datePicker.setVisibility(View.VISIBLE);
            timeLayout.setVisibility(View.GONE);
        } else if (step == 1) {
            leftButton.setText("上一步");
            titleView.setText("选择时间段");
            rightButton.setText("确定");
            datePicker.setVisibility(View.GONE);
            timeLayout.setVisibility(View.VISIBLE);
        }
    }

    public interface OnTimeSelectListener {
        void onSelected(String date, String starTime, String endTime);
    }


    public static class TimeWheelAdapter extends AbstractWheelAdapter {

        private List<String> items;

        public TimeWheelAdapter(Context context, List<String> items) {
            // The last two arguments match the 18 and 13 sizes used in updateTextSize.
            super(context, R.layout.item_wheel_two_text, 0, 0, 18, 13);
            this.items = items;
            setItemTextResource(R.id.text);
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
     * Sets 18 for the view whose text equals the current item and 13 for all others. Each item
     * view must be a TextView, or the cast fails.
     */
    private void updateTextSize(WheelView wheelView, TimeWheelAdapter adapter) {
        String value = adapter.getItemText(wheelView.getCurrentItem());
        ArrayList<View> items = adapter.getItemViews();
        View view;
        TextView tv;
        for (int i = 0, size = items.size(); i < size; i++) {
            view = items.get(i);
            tv = (TextView) view;
            if (value.equals(tv.getText().toString())) {
                tv.setTextSize(18);
            } else {
                tv.setTextSize(13);
            }
        }
    }
}
