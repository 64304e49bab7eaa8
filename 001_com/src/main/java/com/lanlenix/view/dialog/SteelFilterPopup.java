/*
 * Drop-down filter popup that lists option groups, each with selectable child options, in a
 * three-column grid. Beside it sits a side list of group titles, and above it a scrolling row of
 * chips for the current choices. Everything is indexed by adapter position in a flat, fully
 * expanded list where each group row is followed by its children. selectedMap maps "position:text"
 * keys to those positions, and sections record each group's start position and child count. Item
 * clicks, chip removal, reset and date picking all change the children's selected flags and
 * selectedMap, then refreshSummary rebuilds the chips and section markers. One child can hold a
 * date range, tracked through dateIndex, dateValues, startDate and endDate. Confirm hands the data
 * and selectedMap to the listener.
 */
package com.lanlenix.view.dialog;

import com.lanlenix.R;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lanlenix.quotation.adapter.SteelExpandAdapter;

import datetime.DateUtils;
import theme.ThemeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class SteelFilterPopup extends PopupWindow {
    public View confirmButton;
    public View contentView;
    public Context context;
    public SteelExpandAdapter adapter;
    public List<MultiItemEntity> items;
    /**
     * Groups and children in display order, built once in the constructor. Its indices equal
     * adapter positions only while every group is expanded.
     */
    public List<Object> flatItems = new ArrayList();
    public RecyclerView recyclerView;
    public LinearLayout summaryContainer;
    public View selectedBar;
    public HorizontalScrollView summaryScroll;
    public View resetButton;
    /**
     * Insertion-ordered, so chips appear in the order choices were made. Keys include the
     * position, so two options with the same text in different groups stay distinct.
     */
    public LinkedHashMap<String, Integer> selectedMap;
    public OnConfirmListener confirmListener;
    public RecyclerView sectionRecycler;
    public BaseQuickAdapter<SectionInfo, BaseViewHolder> sectionAdapter;
    /**
     * One entry per group row, built in initViews from flatItems.
     */
    public ArrayList<SectionInfo> sections = new ArrayList<>();
    /**
     * Adapter position of the date-range child, or -1 when there is none.
     */
    public int dateIndex = -1;
    /**
     * Slots 0 to 2 hold the start year, month (1-based) and day that the picker opens on. Slots 3
     * to 5 receive today's date whenever a preset range is applied.
     */
    public int[] dateValues = new int[6];
    /**
     * Both dates use the yyyy-MM-dd format and are empty after a reset.
     */
    public String startDate = "";
    public String endDate = "";

    public SteelFilterPopup setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.confirmListener = onConfirmListener;
        return this;
    }

    /**
     * Replaces the groups and rebuilds selectedMap and dateIndex from the children's flags. Here
     * the date child is found by its special flag rather than by item type. The sections list is
     * left as initViews built it.
     */
    public void setData(List<MultiItemEntity> list) {
        this.items = list;
        this.selectedMap.clear();
        int i = 0;
        this.dateIndex = -1;
        HashSet hashSet = new HashSet();
        for (int groupIndex = 0; groupIndex < list.size(); groupIndex++) {
            SteelExpandAdapter.GroupItem groupItem = (SteelExpandAdapter.GroupItem) list.get(groupIndex);
            for (int childIndex = 0; childIndex < groupItem.getSubItems().size(); childIndex++) {
                // The counter mirrors flat positions: it rises before each child and once after
                // each group, which accounts for the next group row. For example, groups of 2 and
                // 3 children give child positions 1 and 2, then 4, 5 and 6.
                i++;
                SteelExpandAdapter.ExpandChildItem expandChildItem = groupItem.getSubItems().get(childIndex);
                if (expandChildItem.special) {
                    this.dateIndex = i;
                }
                if (expandChildItem.selected) {
                    hashSet.add(Integer.valueOf(groupIndex));
                    this.selectedMap.put(buildKey(expandChildItem.text, i), Integer.valueOf(i));
                }
            }
            i++;
        }
        this.adapter.setNewData(list);
        this.adapter.expandAll();
        refreshSummary();
    }

    public SteelFilterPopup(Context context, List<MultiItemEntity> list, LinkedHashMap<String, Integer> linkedHashMap) {
        this.context = context;
        this.items = list;
        this.contentView = LayoutInflater.from(context).inflate(R.layout.popup_category, (ViewGroup) null);
        initDefaultDate();
        setContentView(this.contentView);
        // This map must exist before initViews, which fills it from the children already marked
        // selected.
        this.selectedMap = new LinkedHashMap<>();
        for (int i = 0; i < list.size(); i++) {
            this.flatItems.add(list.get(i));
            SteelExpandAdapter.GroupItem groupItem = (SteelExpandAdapter.GroupItem) list.get(i);
            for (int childIndex = 0; childIndex < groupItem.getSubItems().size(); childIndex++) {
                SteelExpandAdapter.ExpandChildItem expandChildItem = groupItem.getSubItems().get(childIndex);
                this.flatItems.add(expandChildItem);
                // The constructor finds the date child by item type 3. Its flatItems index equals
                // its adapter position once all groups are expanded.
                if (expandChildItem.getItemType() == 3) {
                    this.dateIndex = this.flatItems.size() - 1;
                }
            }
        }
        // Focusable, with a transparent background and outside touch enabled, so a tap outside the
        // popup closes it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.PopupDropAnim);
        initViews();
    }

    public interface OnConfirmListener {
        void onConfirm(List<MultiItemEntity> list, LinkedHashMap<String, Integer> linkedHashMap);
    }

    /**
     * hasSelected means at least one child of the group is chosen. selected means the group is
     * highlighted in the side list. itemCount counts the children that follow startPosition.
     */
    public class SectionInfo {
        public String title;
        public int startPosition;
        public boolean hasSelected;
        public boolean selected;
        public int itemCount;

        public SectionInfo() {
        }
    }

    public final void initDefaultDate() {
        // Calendar.MONTH is 0-based, hence the +1. The default start is today, and
        // startDate stays empty until a range is picked.
        Calendar instance = Calendar.getInstance(Locale.CHINA);
        int[] iArr = this.dateValues;
        iArr[0] = instance.get(Calendar.YEAR);
        iArr[1] = instance.get(Calendar.MONTH) + 1;
        iArr[2] = instance.get(Calendar.DAY_OF_MONTH);
        this.endDate = DateUtils.formatDate("yyyy-MM-dd", instance.getTime());
    }

    public final void initViews() {
        this.recyclerView = this.contentView.findViewById(R.id.rcv);
        this.resetButton = this.contentView.findViewById(R.id.tv_reset);
        this.confirmButton = this.contentView.findViewById(R.id.tv_sure);
        // This view closes the popup.
        this.contentView.findViewById(R.id.view_0e58).setOnClickListener(view -> onCloseClicked(view));
        this.adapter = new SteelExpandAdapter(this.items);
        // Three columns; the span lookup below widens every row that is not type 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.context, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Rows other than type 1 take the full span count; each type-1 child takes one of
                // three columns.
                return SteelFilterPopup.getAdapter(SteelFilterPopup.this).getItemViewType(position) != 1 ? gridLayoutManager.getSpanCount() : 1;
            }
        });
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // GridLayoutManager extends LinearLayoutManager, so the cast holds. A section is
                // highlighted when the first visible position lies in
                // startPosition..startPosition+itemCount inclusive. Sections cannot overlap
                // because the next group row sits one past the last child.
                int firstVisible = ((LinearLayoutManager) SteelFilterPopup.getRecyclerView(SteelFilterPopup.this).getLayoutManager()).findFirstVisibleItemPosition();
                for (int sectionIndex = 0; sectionIndex < SteelFilterPopup.getSections(SteelFilterPopup.this).size(); sectionIndex++) {
                    if (firstVisible < ((SectionInfo) SteelFilterPopup.getSections(SteelFilterPopup.this).get(sectionIndex)).startPosition || firstVisible > ((SectionInfo) SteelFilterPopup.getSections(SteelFilterPopup.this).get(sectionIndex)).startPosition + ((SectionInfo) SteelFilterPopup.getSections(SteelFilterPopup.this).get(sectionIndex)).itemCount) {
                        ((SectionInfo) SteelFilterPopup.getSections(SteelFilterPopup.this).get(sectionIndex)).selected = false;
                    } else {
                        ((SectionInfo) SteelFilterPopup.getSections(SteelFilterPopup.this).get(sectionIndex)).selected = true;
                    }
                }
                // The whole side list is redrawn on every scroll callback.
                SteelFilterPopup.getSectionAdapter(SteelFilterPopup.this).notifyDataSetChanged();
            }
        });
        // Expanding every group makes adapter positions line up with flatItems indices, which
        // selectedMap, sections and dateIndex all rely on.
        this.adapter.expandAll();
        this.adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> onItemClick(baseQuickAdapter, view, i));
        this.adapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> onItemChildClick(baseQuickAdapter, view, i));
        this.resetButton.setOnClickListener(view -> onResetClick(view));
        this.confirmButton.setOnClickListener(view -> onConfirmClick(view));
        this.summaryContainer = this.contentView.findViewById(R.id.llSelect);
        this.summaryScroll = this.contentView.findViewById(R.id.hsSelect);
        this.selectedBar = this.contentView.findViewById(R.id.selected_bar);
        // This placeholder absorbs any children that come before the first group row. It is never
        // added to sections.
        SectionInfo sectionInfo = new SectionInfo();
        for (int i = 0; i < this.flatItems.size(); i++) {
            if (this.flatItems.get(i) instanceof SteelExpandAdapter.ExpandChildItem) {
                SteelExpandAdapter.ExpandChildItem expandChildItem = (SteelExpandAdapter.ExpandChildItem) this.flatItems.get(i);
                if (expandChildItem.selected) {
                    this.selectedMap.put(buildKey(expandChildItem.text, i), Integer.valueOf(i));
                }
                sectionInfo.itemCount++;
            } else if (this.flatItems.get(i) instanceof SteelExpandAdapter.GroupItem) {
                sectionInfo = new SectionInfo();
                // The first group starts out highlighted.
                if (i == 0) {
                    sectionInfo.selected = true;
                }
                sectionInfo.startPosition = i;
                sectionInfo.title = ((SteelExpandAdapter.GroupItem) this.flatItems.get(i)).title;
                this.sections.add(sectionInfo);
            }
        }
        this.sectionRecycler = this.contentView.findViewById(R.id.rcvType);
        this.sectionAdapter = new BaseQuickAdapter<SectionInfo, BaseViewHolder>(R.layout.popup_steel_filter_02a0) {
            @Override
            public void convert(BaseViewHolder baseViewHolder, SectionInfo sectionInfo2) {
                baseViewHolder.setText(R.id.text_0a5c, sectionInfo2.title);
                // The marker view is shown only while the group has a chosen child.
                baseViewHolder.setGone(R.id.progress_text, sectionInfo2.hasSelected);
                if (sectionInfo2.selected) {
                    baseViewHolder.itemView.setBackgroundColor(ThemeUtils.getColor(this.mContext, R.color.chunk_color));
                } else {
                    baseViewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        };
        this.sectionAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> onSectionClick(baseQuickAdapter, view, position));
        this.sectionAdapter.setNewData(this.sections);
        this.sectionRecycler.setAdapter(this.sectionAdapter);
        this.sectionRecycler.setLayoutManager(new LinearLayoutManager(this.context));
        refreshSummary();
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    private void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        MultiItemEntity multiItemEntity = this.adapter.getItem(i);
        if (this.adapter.getItemViewType(i) == 1) {
            SteelExpandAdapter.ExpandChildItem expandChildItem = (SteelExpandAdapter.ExpandChildItem) multiItemEntity;
            // Choosing one of the four preset labels while it is unselected first clears every
            // preset and the custom range, so one of them at most stays chosen.
            if ((expandChildItem.text.contains("近一周") || expandChildItem.text.contains("近一月") || expandChildItem.text.contains("近半年") || expandChildItem.text.contains("近一年")) && !expandChildItem.selected) {
                clearRecentRanges();
            }
            expandChildItem.selected = !expandChildItem.selected;
            if (expandChildItem.selected) {
                this.selectedMap.put(buildKey(expandChildItem.text, i), Integer.valueOf(i));
            } else {
                this.selectedMap.remove(buildKey(expandChildItem.text, i));
            }
            refreshSummary();
            this.adapter.notifyItemChanged(i);
            // When a date child exists, its shown range follows this click. Deselecting any option
            // writes an empty start and end. Selecting a preset writes that preset's range.
            // Selecting any other option matches no preset, so both ends become today.
            if (this.dateIndex > 0) {
                applyDateRange(expandChildItem.text, expandChildItem.selected, "", "");
            }
        }
    }

    /**
     * A click on any child view inside a row opens the date picker for that row.
     */
    private void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        showDatePicker(i);
    }

    /**
     * Unselects every child, empties selectedMap and both date strings, writes the empty range
     * onto the date child, and redraws all rows. dateValues is left as it was, so the picker
     * reopens on the last start date.
     */
    private void onResetClick(View view) {
        for (MultiItemEntity multiItemEntity : this.adapter.getData()) {
            if (!(multiItemEntity instanceof SteelExpandAdapter.ExpandChildItem)) {
                for (SteelExpandAdapter.ExpandChildItem expandChildItem : ((SteelExpandAdapter.GroupItem) multiItemEntity).getSubItems()) {
                    expandChildItem.selected = false;
                }
                this.selectedMap.clear();
                refreshSummary();
            }
        }
        this.startDate = "";
        this.endDate = "";
        applyDateRange("", false, this.startDate, this.endDate);
        this.adapter.notifyDataSetChanged();
    }

    private void onConfirmClick(View view) {
        OnConfirmListener onConfirmListener = this.confirmListener;
        if (onConfirmListener != null) {
            // selectedMap itself is passed, so any change the listener makes to it reaches this
            // popup.
            onConfirmListener.onConfirm(this.adapter.getData(), this.selectedMap);
        }
    }

    /**
     * Highlights the tapped section and scrolls the grid so its group row is at the top. The
     * scroll listener then recomputes the highlight from the first visible row.
     */
    private void onSectionClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        for (int sectionIndex = 0; sectionIndex < this.sections.size(); sectionIndex++) {
            if (position == sectionIndex) {
                this.sections.get(sectionIndex).selected = true;
            } else {
                this.sections.get(sectionIndex).selected = false;
            }
        }
        ((LinearLayoutManager) this.recyclerView.getLayoutManager()).scrollToPositionWithOffset(this.sections.get(position).startPosition, 0);
        this.sectionAdapter.notifyDataSetChanged();
    }

    /**
     * start must hold three dash-separated numbers such as yyyy-MM-dd, or parsing throws. The start
     * is kept in dateValues so the picker reopens on it.
     */
    private void onDateRangeSelected(int position, String start, String end) {
        this.startDate = start;
        String[] split = this.startDate.split("-");
        int[] iArr = this.dateValues;
        iArr[0] = Integer.parseInt(split[0]);
        iArr[1] = Integer.parseInt(split[1]);
        iArr[2] = Integer.parseInt(split[2]);
        this.endDate = end;
        MultiItemEntity multiItemEntity = this.adapter.getItem(this.dateIndex);
        if (this.adapter.getItemViewType(this.dateIndex) == 3) {
            SteelExpandAdapter.ExpandChildItem expandChildItem = (SteelExpandAdapter.ExpandChildItem) multiItemEntity;
            // Picking a custom range while the date child is unselected first clears the presets.
            if (!expandChildItem.selected) {
                clearRecentRanges();
            }
            expandChildItem.selected = true;
            expandChildItem.leftText = this.startDate;
            expandChildItem.rightText = this.endDate;
            this.selectedMap.put(buildKey(expandChildItem.text, this.dateIndex), Integer.valueOf(this.dateIndex));
            refreshSummary();
        }
        // Writes the picked dates onto the date child, then refreshes the row whose child view
        // opened the picker.
        applyDateRange("", false, this.startDate, this.endDate);
        this.adapter.notifyItemChanged(position);
    }

    /**
     * With usePreset true, the end is today and the start is today moved back by the preset in
     * presetText: 7 days, 1 month, 6 months or 1 year. Month steps clamp to the target month's
     * length, so the 31st minus one month lands on the last day of a 30-day month. Unmatched text
     * leaves the start at today. With usePreset false, start and end are written as given.
     */
    public void applyDateRange(String presetText, boolean usePreset, String start, String end) {
        if (usePreset) {
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            String today = DateUtils.formatDate("yyyy-MM-dd", calendar.getTime());
            this.dateValues[3] = calendar.get(Calendar.YEAR);
            this.dateValues[4] = calendar.get(Calendar.MONTH) + 1;
            this.dateValues[5] = calendar.get(Calendar.DAY_OF_MONTH);
            if (presetText.contains("近一周")) {
                calendar.add(Calendar.DAY_OF_WEEK, -7);
            } else if (presetText.contains("近一月")) {
                calendar.add(Calendar.MONTH, -1);
            } else if (presetText.contains("近半年")) {
                calendar.add(Calendar.MONTH, -6);
            } else if (presetText.contains("近一年")) {
                calendar.add(Calendar.YEAR, -1);
            }
            this.dateValues[0] = calendar.get(Calendar.YEAR);
            this.dateValues[1] = calendar.get(Calendar.MONTH) + 1;
            this.dateValues[2] = calendar.get(Calendar.DAY_OF_MONTH);
            start = DateUtils.formatDate("yyyy-MM-dd", calendar.getTime());
            end = today;
        }
        if (this.dateIndex != -1) {
            ((SteelExpandAdapter.ExpandChildItem) this.adapter.getItem(this.dateIndex)).leftText = start;
            ((SteelExpandAdapter.ExpandChildItem) this.adapter.getItem(this.dateIndex)).rightText = end;
        }
    }

    /**
     * Walks every adapter position. Each child whose text is one of the four presets, or whose
     * special flag is set, is unselected, dropped from selectedMap and redrawn. It does not
     * rebuild the chips; both callers call refreshSummary afterwards.
     */
    public void clearRecentRanges() {
        for (int i = 0; i < this.adapter.getData().size(); i++) {
            SteelExpandAdapter.ExpandChildItem selectableItem = getSelectableItem(Integer.valueOf(i));
            if (selectableItem != null && ("近一周".equals(selectableItem.text) || "近一月".equals(selectableItem.text) || "近半年".equals(selectableItem.text) || "近一年".equals(selectableItem.text) || selectableItem.special)) {
                selectableItem.selected = false;
                this.selectedMap.remove(buildKey(selectableItem.text, i));
                this.adapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Opens on the stored start date and endDate; position is the row refreshed after a pick.
     */
    public final void showDatePicker(int position) {
        int[] iArr = this.dateValues;
        DateWheelDialog dateWheelDialog = new DateWheelDialog(this.context, iArr[0], iArr[1], iArr[2], this.endDate, false);
        dateWheelDialog.setShowTodayTime(true);
        dateWheelDialog.setDateListener((start, end) -> onDateRangeSelected(position, start, end));
        dateWheelDialog.show();
    }

    private void scrollSummaryToEnd() {
        // Scrolling right shows the most recently added chips.
        this.summaryScroll.fullScroll(View.FOCUS_RIGHT);
    }

    /**
     * Removes all chips and clears each section's hasSelected flag. It then adds one chip per map
     * entry in insertion order, which marks the sections again, shows or hides the chip row and
     * bar, and redraws the side list.
     */
    public final void refreshSummary() {
        this.summaryContainer.removeAllViews();
        for (int i = 0; i < this.sections.size(); i++) {
            this.sections.get(i).hasSelected = false;
        }
        this.selectedMap.forEach((key, position) -> addSummaryChip(key, position));
        if (this.selectedMap.size() > 0) {
            this.summaryScroll.setVisibility(View.VISIBLE);
            this.selectedBar.setVisibility(View.VISIBLE);
            // Posting defers the scroll until the new chips are laid out, so the scroll reaches
            // the real end of the row.
            this.summaryContainer.post(() -> scrollSummaryToEnd());
        } else {
            this.summaryScroll.setVisibility(View.GONE);
            this.selectedBar.setVisibility(View.GONE);
        }
        this.sectionAdapter.notifyDataSetChanged();
    }

    /**
     * A position marks the first section whose children span it, meaning after startPosition and
     * no more than startPosition plus itemCount. For example, a group row at 4 with 3 children
     * covers positions 5 to 7.
     */
    private void addSummaryChip(String key, Integer position) {
        this.summaryContainer.addView(createChipView(key));
        for (int i = 0; i < this.sections.size(); i++) {
            SectionInfo sectionInfo = this.sections.get(i);
            if (position.intValue() > sectionInfo.startPosition && position.intValue() <= sectionInfo.itemCount + sectionInfo.startPosition) {
                this.sections.get(i).hasSelected = true;
                return;
            }
        }
    }

    /**
     * The chip shows the option's text, and tapping it removes that choice. A key whose position
     * no longer holds a child produces a hidden chip. Each chip gets a 20-pixel left margin.
     */
    public final View createChipView(String key) {
        View chipView = LayoutInflater.from(this.context).inflate(R.layout.popup_steel_filter, (ViewGroup) null);
        TextView textView = chipView.findViewById(R.id.tv_name);
        ImageView imageView = chipView.findViewById(R.id.iv_selected);
        RelativeLayout relativeLayout = chipView.findViewById(R.id.relative_layout);
        SteelExpandAdapter.ExpandChildItem selectableItem = getSelectableItem(this.selectedMap.get(key));
        if (selectableItem == null) {
            chipView.setVisibility(View.GONE);
            return chipView;
        }
        textView.setText(selectableItem.text);
        relativeLayout.setOnClickListener(view -> removeSelected(key, view));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        textView.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams2 = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((ViewGroup.MarginLayoutParams) layoutParams2).setMargins(20, 0, 0, 0);
        relativeLayout.setLayoutParams(layoutParams2);
        return chipView;
    }

    /**
     * Uses the position stored in the map. If that position no longer holds a child, nothing
     * changes and the entry stays.
     */
    private void removeSelected(String key, View view) {
        Integer position = this.selectedMap.get(key);
        SteelExpandAdapter.ExpandChildItem selectableItem = getSelectableItem(position);
        if (selectableItem != null) {
            selectableItem.selected = false;
            this.selectedMap.remove(key);
            refreshSummary();
            this.adapter.notifyItemChanged(position.intValue());
        }
    }

    /**
     * Returns null for a null position, an out-of-range position or a group row, so callers can
     * pass map values without checking them first.
     */
    public final SteelExpandAdapter.ExpandChildItem getSelectableItem(Integer position) {
        if (position == null || position.intValue() < 0 || position.intValue() >= this.adapter.getData().size()) {
            return null;
        }
        MultiItemEntity multiItemEntity = this.adapter.getItem(position.intValue());
        if (multiItemEntity instanceof SteelExpandAdapter.ExpandChildItem) {
            return (SteelExpandAdapter.ExpandChildItem) multiItemEntity;
        }
        return null;
    }

    /**
     * For example, position 5 with text "A" gives "5:A".
     */
    public final String buildKey(String text, int position) {
        return position + ":" + text;
    }

    /**
     * Static bridges through which the anonymous classes above read the popup's fields.
     */
    public static ArrayList getSections(SteelFilterPopup steelFilterPopup) {
        return steelFilterPopup.sections;
    }

    public static SteelExpandAdapter getAdapter(SteelFilterPopup steelFilterPopup) {
        return steelFilterPopup.adapter;
    }

    public static RecyclerView getRecyclerView(SteelFilterPopup steelFilterPopup) {
        return steelFilterPopup.recyclerView;
    }

    public static BaseQuickAdapter getSectionAdapter(SteelFilterPopup steelFilterPopup) {
        return steelFilterPopup.sectionAdapter;
    }
}
