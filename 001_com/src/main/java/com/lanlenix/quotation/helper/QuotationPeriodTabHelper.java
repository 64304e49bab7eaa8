/*
 * Builds and drives two TabLayouts from a root view: one for the price unit and one for the time
 * period, whose last tab opens a date wheel for a custom date. Tab selection always flows through
 * the TabLayout listeners: selectUnit and selectPeriod move the tab, the listener re-enters the
 * select method, and that inner call updates the stored index and notifies the PeriodUnitListener.
 * The pendingCustomPick flag carries across that re-entry to decide whether the custom tab opens
 * the picker. Custom dates are kept both as "year-month-day" text and as parsed integers in
 * customDateParts.
 */
package com.lanlenix.quotation.helper;

import com.lanlenix.R;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.view.dialog.DateWheelDialog;

import datetime.DateUtils;

/**
 * 行情内页通用切换栏封装：
 * 单位切换（日/周/月/3日/5日）
 * 区间切换（近1月...近3年/自定义）
 * 负责：Tab构建 / 选中样式 / 日期选择器 / 回调通知
 */
public class QuotationPeriodTabHelper {

    public boolean allowRangeEdit;
    public Context context;
    public TabLayout unitTabs;

    // ==================== 区间切换 Tab ====================
    public static final String[] PERIOD_LABELS = {"近1月", "近3月", "近6月", "近1年", "近3年", "自定义"};

    // ==================== 单位切换 Tab ====================
    public static final String[] UNIT_LABELS = {"日价格", "周价格", "月价格", "3日价", "5日价"};
    /**
     * Parallel to UNIT_LABELS by index; selectUnit sends the code at the chosen position to the
     * listener, so the first tab reports an empty string.
     */
    public static final String[] UNIT_CODES = {"", "week", "month", "3d", "5d"};
    public int selectedUnitIndex = -1;
    /**
     * Both indexes stay -1 until a selection is handled; the unit index is first set by a unit tab
     * callback, which the constructor does not trigger.
     */
    public int selectedPeriodIndex = -1;
    public String selectedUnitCode = "";

    // 自定义日期
    public int[] customDateParts = new int[6];
    /**
     * Holds the custom or computed start date as "year-month-day" text; the empty string means no
     * custom date has been set.
     */
    public String customDateText = "";
    public String customLabel = "";

    // 选中“自定义”区间时是否弹出日期选择器
    public boolean pendingCustomPick = false;

    /**
     * Null until setListener is called, which can only happen after the constructor, so the
     * initial selection notifies nobody.
     */
    public PeriodUnitListener listener;
    public TabLayout periodTabs;

    public interface PeriodUnitListener {
        void onPeriodChanged(int periodIndex);
        void onUnitChanged(String unitCode);
    }

    public QuotationPeriodTabHelper(Context context, View rootView, boolean allowRangeEdit) {
        this.context = context;
        this.allowRangeEdit = allowRangeEdit;
        // With no root view nothing is built, and unitTabs and periodTabs stay null.
        if (rootView == null) return;

        this.unitTabs = rootView.findViewById(R.id.goods_unit_tab_layout);
        this.periodTabs = rootView.findViewById(R.id.goods_period_tab_layout);
        // 构建单位 Tab
        for (int i = 0; i < UNIT_LABELS.length; i++) {
            TabLayout.Tab tab = unitTabs.newTab();
            tab.setCustomView(buildUnitTabView(i, UNIT_LABELS[i]));
            unitTabs.addTab(tab);
        }

        // 构建区间 Tab
        for (int i = 0; i < PERIOD_LABELS.length; i++) {
            TabLayout.Tab tab = periodTabs.newTab();
            tab.setCustomView(buildPeriodTabView(i, PERIOD_LABELS[i]));
            periodTabs.addTab(tab);
        }

        // 初始选中第一项
        selectPeriod(0, true);
        // Listeners are attached only after the tabs exist, so that automatic first-tab selection
        // runs no callback. The build methods therefore style position 0 as selected themselves.
        bindTabListeners();
    }

    // ==================== Tab 视图构建 ====================

    public final View buildUnitTabView(int position, String title) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_goods_period, null);
        TextView tvTitle = view.findViewById(R.id.tv_tab_title);
        tvTitle.setSelected(false);
        tvTitle.setText(title);
        TextView tvIndicator = view.findViewById(R.id.tv_indicator);
        // Position 0 is drawn in the selected style because no onTabSelected call will style it.
        if (position == 0) {
            tvIndicator.setVisibility(View.VISIBLE);
            tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
            tvTitle.setSelected(true);
        } else {
            tvIndicator.setVisibility(View.INVISIBLE);
            tvTitle.setTypeface(Typeface.DEFAULT);
        }
        return view;
    }

    public final View buildPeriodTabView(int position, String title) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_goods_period2, null);
        TextView tvTitle = view.findViewById(R.id.tv_period_title);
        tvTitle.setText(title);
        // Only the first period tab gets the red frame and white text; the others keep the
        // layout's defaults until they are selected.
        if (position == 0) {
            tvTitle.setBackgroundResource(R.drawable.jhy_red_frame);
            tvTitle.setTextColor(context.getResources().getColor(R.color.white));
        }
        return view;
    }

    // ==================== Tab 事件绑定 ====================

    public final void bindTabListeners() {
        // 单位 Tab
        unitTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // selectUnit sees this tab is already selected, so it only records the index and
                // code and notifies the listener.
                selectUnit(tab.getPosition());
                TextView tvTitle = tab.view.findViewById(R.id.tv_tab_title);
                View indicator = tab.view.findViewById(R.id.tv_indicator);
                indicator.setVisibility(View.VISIBLE);
                tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
                tvTitle.setSelected(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null) {
                    TextView tvTitle = tab.view.findViewById(R.id.tv_tab_title);
                    View indicator = tab.view.findViewById(R.id.tv_indicator);
                    indicator.setVisibility(View.INVISIBLE);
                    tvTitle.setTypeface(Typeface.DEFAULT);
                    tvTitle.setSelected(false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // 区间 Tab
        periodTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The flag passed in is whatever the caller left, so a programmatic change that
                // set it to false does not open the picker. It is then reset to true, so later
                // taps on the custom tab open it.
                selectPeriod(tab.getPosition(), pendingCustomPick);
                TextView tvTitle = tab.getCustomView().findViewById(R.id.tv_period_title);
                tvTitle.setBackgroundResource(R.drawable.jhy_red_frame);
                tvTitle.setTextColor(ColorUtils2.getColor2(R.color.white));
                pendingCustomPick = true;
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tvTitle = tab.getCustomView().findViewById(R.id.tv_period_title);
                tvTitle.setBackgroundResource(0);
                tvTitle.setTextColor(ColorUtils2.getColor2(R.color.te_333));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // 点击已选中的 Tab → 立即触发选中逻辑（含自定义日期弹窗）
                selectPeriod(tab.getPosition(), true);
            }
        });
    }

    // ==================== 选择逻辑 ====================

    public void selectUnit(int position) {
        // When the tab differs, selectTab fires onTabSelected, which calls back into this method
        // with the same position.
        if (unitTabs.getSelectedTabPosition() != position) {
            unitTabs.selectTab(unitTabs.getTabAt(position));
        }
        selectedUnitIndex = position;
        selectedUnitCode = UNIT_CODES[position];
        if (listener != null) listener.onUnitChanged(selectedUnitCode);
    }

    public void selectPeriod(int index, boolean showPicker) {
        // Stored before selectTab so the listener's nested selectPeriod call receives this
        // showPicker value.
        pendingCustomPick = showPicker;
        if (periodTabs.getSelectedTabPosition() != index) {
            periodTabs.selectTab(periodTabs.getTabAt(index));
            // Returns early because the listener's nested call has already done the update below
            // for the newly selected tab.
            return;
        }
        // The custom tab passes even when it is already selected, so reselecting it can reopen the
        // picker. A repeated preset index notifies nothing.
        if (selectedPeriodIndex != index || PERIOD_LABELS[index].contains("自定义")) {
            selectedPeriodIndex = index;
            if (PERIOD_LABELS[index].contains("自定义")) {
                if (showPicker) showCustomDatePicker();
            } else {
                if (listener != null) listener.onPeriodChanged(index);
            }
        }
    }

    /** 带自定义日期/标签一起选中区间 */
    public void selectPeriodWithRange(int index, String customDate, String customLabel, boolean showPicker) {
        pendingCustomPick = showPicker;
        if (periodTabs.getSelectedTabPosition() != index) {
            // The flag is cleared so the nested selectPeriod from the listener records the index
            // without opening the picker. For a preset tab, that nested call also notifies the
            // listener.
            pendingCustomPick = false;
            periodTabs.selectTab(periodTabs.getTabAt(index));
        }
        // After a tab change the nested call has already set selectedPeriodIndex, so only the
        // custom tab gets through again, to apply the given range and optionally open the picker.
        if (selectedPeriodIndex != index || PERIOD_LABELS[index].contains("自定义")) {
            selectedPeriodIndex = index;
            if (PERIOD_LABELS[index].contains("自定义")) {
                applyCustomRange(customDate, customLabel);
                if (showPicker) showCustomDatePicker();
            } else {
                if (listener != null) listener.onPeriodChanged(index);
            }
        }
    }

    // ==================== 根据时间区间计算日期范围 & 自定义日期选择 ====================

    public String resolveCustomDate() {
        // 自定义区间且已有日期时，不覆盖
        boolean hasPreset = (selectedPeriodIndex == 5) && !customDateText.equals("");
        if (!hasPreset) {
            // Today's date is the default; the switch overwrites it for indexes 0 to 4, so the
            // custom tab without a preset date, or index -1, keeps today.
            customDateText = DateUtils.getTodayDate();
            switch (selectedPeriodIndex) {
                case 0: customDateText = DateUtils.formatDateOffset(0, 1); break;
                case 1: customDateText = DateUtils.formatDateOffset(0, 3); break;
                case 2: customDateText = DateUtils.formatDateOffset(0, 6); break;
                // Each preset passes its own offset pair, e.g. index 3 passes (1, 0) and index 1
                // passes (0, 3).
                case 3: customDateText = DateUtils.formatDateOffset(1, 0); break;
                case 4: customDateText = DateUtils.formatDateOffset(3, 0); break;
            }
        }

        // Requires "year-month-day" text. Fewer than three dash-separated parts, or non-numeric
        // parts, throw before customDateParts changes. Only the first three of the six slots are
        // written.
        String[] dateParts = customDateText.split("-");
        customDateParts[0] = Integer.parseInt(dateParts[0]);
        customDateParts[1] = Integer.parseInt(dateParts[1]);
        customDateParts[2] = Integer.parseInt(dateParts[2]);
        return customDateText;
    }

    /**
     * 自定义日期选择：用 DateWheelDialog 选择日期，
     * 选中后回调更新日期与标签。
     */
    public final void showCustomDatePicker() {
        // Opens on the date held in customDateParts, so resolveCustomDate or applyCustomRange
        // should have filled it before this runs.
        DateWheelDialog dialog = new DateWheelDialog(
                context,
                customDateParts[0], customDateParts[1], customDateParts[2],
                customLabel,
                allowRangeEdit
        );
        dialog.setLimitToToday(true);
        dialog.setDateListener(new DateWheelDialog.OnDateSetListener() {
            @Override
            public void onDateSelected(String time, String Label) {
                // The chosen text, its parsed year, month and day, and the label are all stored
                // before the listener is told, so the listener can read them through the getters.
                customDateText = time;
                String[] tv = customDateText.split("-");
                customDateParts[0] = Integer.parseInt(tv[0]);
                customDateParts[1] = Integer.parseInt(tv[1]);
                customDateParts[2] = Integer.parseInt(tv[2]);
                customLabel = Label;
                // Reports the current period index, which is the custom tab when the picker was
                // opened from it.
                listener.onPeriodChanged(selectedPeriodIndex);
            }
        });
        dialog.show();
    }

    // ==================== Getter / Setter ====================

    public int getSelectedPeriodIndex() {
        return selectedPeriodIndex;
    }

    public int getSelectedUnitIndex() {
        return selectedUnitIndex;
    }

    public String getSelectedUnitCode() {
        return selectedUnitCode;
    }

    public String getCustomDateText() {
        return customDateText;
    }

    public String getCustomLabel() {
        // An empty label is filled with today's date on first read and kept after that.
        if (customLabel.equals("")) {
            customLabel = DateUtils.getTodayDate();
        }
        return customLabel;
    }

    public void applyCustomRange(String customDateText, String customLabel) {
        this.customDateText = customDateText;
        this.customLabel = customLabel;
        // Same "year-month-day" requirement as resolveCustomDate. Text and label are assigned
        // before parsing, so bad text still replaces both fields.
        String[] dateArray = customDateText.split("-");
        customDateParts[0] = Integer.parseInt(dateArray[0]);
        customDateParts[1] = Integer.parseInt(dateArray[1]);
        customDateParts[2] = Integer.parseInt(dateArray[2]);
    }

    public void setListener(PeriodUnitListener listener) {
        this.listener = listener;
    }

    // ==================== 隐藏单位 Tab ====================

    public void hideUnitTabs() {
        // INVISIBLE keeps the unit bar's space in the layout, unlike GONE.
        unitTabs.setVisibility(View.INVISIBLE);
    }
}
