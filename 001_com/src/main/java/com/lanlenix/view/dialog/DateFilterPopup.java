/*
 * Popup filter panel that lists grouped options in a three-column grid, shows the chosen ones as
 * removable tags, and hands the selection back on confirm. The constructor flattens the groups
 * into items (each header followed by its children) and records where the date-range row sits;
 * initViews then builds the grid, a side list of groups and the tag strip from that same
 * flattening. selectedMap maps option names to adapter positions and is the shared state. Item
 * clicks, tag removal, the range picker and setData each change it and then call refreshTags to
 * redraw the tags and the group rows. Picking a preset or a custom range first clears one earlier
 * range choice, and each choice rewrites the date row's start and end strings.
 */
package com.lanlenix.view.dialog;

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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lanlenix.quotation.adapter.SteelExpandAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import colorutil.ColorUtils;
import datetime.DateUtils;

public class DateFilterPopup extends PopupWindow {
    public View contentView;
    public Context context;
    public RecyclerView recyclerView;
    public SteelExpandAdapter adapter;
    public View clearButton;
    public View confirmButton;
    public List<MultiItemEntity> entities;
    public ConfirmListener listener;
    public LinearLayout selectedTags;
    public HorizontalScrollView selectedScroll;
    /**
     * Insertion-ordered, so tags show in the order options were chosen. It is the same map object
     * the caller passed in, so every change here is visible to the caller, and it is also handed
     * back on confirm.
     */
    public LinkedHashMap<String, Integer> selectedMap;
    public View summaryView;
    public RecyclerView tagRecycler;
    public BaseQuickAdapter<FilterGroup, BaseViewHolder> groupAdapter;
    /**
     * Flattened list of headers and children whose indices are used as adapter positions
     * throughout, which holds once expandAll has put every group's children under it in order.
     */
    public List<Object> items = new ArrayList<>();
    public ArrayList<FilterGroup> groups = new ArrayList<>();
    /**
     * Flattened index of the last child whose item type is 3, or -1 when there is none.
     */
    public int dateIndex = -1;
    /**
     * Slots 0 to 2 hold the range start as year, 1-based month and day, used to open the picker;
     * slots 3 to 5 hold today's date, written when a preset is chosen.
     */
    public int[] startDate = new int[6];
    public String startDateStr = "";
    public String endDateStr = "";

    public DateFilterPopup(Context context, List<MultiItemEntity> data, LinkedHashMap<String, Integer> selectedOptions) {
        this.context = context;
        this.entities = data;
        this.contentView = LayoutInflater.from(context).inflate(2131493236, null);
        initDate();
        setContentView(contentView);
        selectedMap = selectedOptions;
        for (int i = 0; i < entities.size(); i++) {
            items.add(entities.get(i));
            // Every top-level entry is cast to GroupItem and every sub-item to ChildItem, so data
            // must hold only groups at its top level.
            SteelExpandAdapter.GroupItem groupItem = (SteelExpandAdapter.GroupItem) entities.get(i);
            for (int j = 0; j < groupItem.getSubItems().size(); j++) {
                SteelExpandAdapter.ChildItem steel = (SteelExpandAdapter.ChildItem) groupItem.getSubItems().get(j);
                items.add(steel);
                if (steel.getItemType() == 3) {
                    dateIndex = items.size() - 1;
                }
            }
        }
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(2131952818);
        initViews();
    }

    /**
     * With isSeleced true, the passed start and end are ignored: the end becomes today, and the
     * start is today moved back by the preset named in key, so 近半年 moves it six months back. A key
     * matching no preset leaves the start at today. With isSeleced false, the given strings are
     * written as they are, so passing empty strings blanks the date row.
     */
    public void updateDates(String key, boolean isSeleced, String startDate, String endDate) {
        if (isSeleced) {
            Calendar cal = Calendar.getInstance(Locale.CHINA);
            String endDate2 = DateUtils.format("yyyy-MM-dd", cal.getTime());
            this.startDate[3] = cal.get(Calendar.YEAR);
            this.startDate[4] = cal.get(Calendar.MONTH) + 1;
            this.startDate[5] = cal.get(Calendar.DATE);
            if (key.contains("近一周")) {
                cal.add(Calendar.DAY_OF_WEEK, -7);
            } else if (key.contains("近一月")) {
                cal.add(Calendar.MONTH, -1);
            } else if (key.contains("近半年")) {
                cal.add(Calendar.MONTH, -6);
            } else if (key.contains("近一年")) {
                cal.add(Calendar.YEAR, -1);
            }
            this.startDate[0] = cal.get(Calendar.YEAR);
            this.startDate[1] = cal.get(Calendar.MONTH) + 1;
            this.startDate[2] = cal.get(Calendar.DATE);

            startDate = DateUtils.format("yyyy-MM-dd", cal.getTime());
            endDate = endDate2;
        }
        // The date row's fields are changed but the row is not redrawn here; callers redraw it.
        if (dateIndex != -1) {
            ((SteelExpandAdapter.ChildItem) adapter.getItem(dateIndex)).startDate = startDate;
            ((SteelExpandAdapter.ChildItem) adapter.getItem(dateIndex)).endDate = endDate;
        }
    }

    /**
     * Checks the range keys in a fixed order and clears only the first one found: that row is
     * deselected, redrawn and its key removed. Tags are not rebuilt here, so both callers run
     * refreshTags afterwards.
     */
    public void clearRecentSelection() {
        if (selectedMap.containsKey("近一周") && selectedMap.get("近一周") != null) {
            int id = selectedMap.get("近一周");
            ((SteelExpandAdapter.ChildItem) adapter.getItem(id)).selected = false;
            adapter.notifyItemChanged(id);
            selectedMap.remove("近一周");
        } else if (selectedMap.containsKey("近一月") && selectedMap.get("近一月") != null) {
            int id = selectedMap.get("近一月");
            ((SteelExpandAdapter.ChildItem) adapter.getItem(id)).selected = false;
            adapter.notifyItemChanged(id);
            selectedMap.remove("近一月");
        } else if (selectedMap.containsKey("近半年") && selectedMap.get("近半年") != null) {
            int id = selectedMap.get("近半年");
            ((SteelExpandAdapter.ChildItem) adapter.getItem(id)).selected = false;
            adapter.notifyItemChanged(id);
            selectedMap.remove("近半年");
        } else if (selectedMap.containsKey("近一年") && selectedMap.get("近一年") != null) {
            int id = selectedMap.get("近一年");
            ((SteelExpandAdapter.ChildItem) adapter.getItem(id)).selected = false;
            adapter.notifyItemChanged(id);
            selectedMap.remove("近一年");
        } else if (selectedMap.containsKey("自定义") && selectedMap.get("自定义") != null) {
            int id = selectedMap.get("自定义");
            ((SteelExpandAdapter.ChildItem) adapter.getItem(id)).selected = false;
            adapter.notifyItemChanged(id);
            selectedMap.remove("自定义");
        }
    }


    private void scrollToEnd() {
        selectedScroll.fullScroll(View.FOCUS_RIGHT);
    }

    /**
     * The tag's text is its key in selectedMap, which leads back to the option's adapter position.
     * Only rows of type 1 or 3 are deselected, redrawn and removed from the map and the tag strip.
     */
    private void removeTag(TextView textView, View view) {
        int id = selectedMap.get(textView.getText());
        MultiItemEntity item = adapter.getItem(id);
        if (adapter.getItemViewType(id) == 1) {
            SteelExpandAdapter.ChildItem child = (SteelExpandAdapter.ChildItem) item;
            child.selected = false;
            selectedMap.remove(child.name);
            refreshTags();
            adapter.notifyItemChanged(id);
        } else if (adapter.getItemViewType(id) == 3) {
            SteelExpandAdapter.ChildItem child = (SteelExpandAdapter.ChildItem) item;
            child.selected = false;
            selectedMap.remove(child.name);
            refreshTags();
            adapter.notifyItemChanged(id);
        }
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Only type-1 rows are toggled here; clicks on rows of other types do nothing. Turning on a
     * preset range first clears one earlier range choice.
     */
    private void onItemSelected(BaseQuickAdapter adapter, View view, int position) {
        MultiItemEntity item = this.adapter.getItem(position);
        int type = this.adapter.getItemViewType(position);
        if (type == 1) {
            SteelExpandAdapter.ChildItem child = (SteelExpandAdapter.ChildItem) item;
            if (child.name.contains("近一周") || child.name.contains("近一月") || child.name.contains("近半年") || child.name.contains("近一年")) {
                if (!child.selected) {
                    clearRecentSelection();
                }
            }
            // For example, tapping an unselected option at position 5 marks it, stores its name
            // with 5 and adds its tag; a second tap undoes all three.
            child.selected = !child.selected;
            if (child.selected) {
                selectedMap.put(child.name, position);
            } else {
                selectedMap.remove(child.name);
            }
            refreshTags();
            this.adapter.notifyItemChanged(position);
            // The date row's start and end are recomputed from this key on each preset range
            // toggle, and deselecting writes empty strings.
            if (dateIndex > 0 && (child.name.contains("近一周") || child.name.contains("近一月") || child.name.contains("近半年") || child.name.contains("近一年"))) {
                updateDates(child.name, child.selected, "", "");
            }
        }
    }

    /**
     * Clicks on child views inside a row open the range picker. The row position is passed along
     * so that the chosen range can redraw that row.
     */
    private void onChildClick(BaseQuickAdapter adapter, View view, int position) {
        showCustomDatePicker(position);
    }

    /**
     * Walks only the top-level groups, skipping the children in the list, and deselects every
     * child through its parent. Afterwards it empties the date strings, blanks the date row and
     * redraws the whole grid.
     */
    private void onClearClick(View view) {
        List<MultiItemEntity> list = this.adapter.getData();
        int count = list.size();
        for (int i = 0; i < count; i++) {
            MultiItemEntity node = list.get(i);
            if (node instanceof SteelExpandAdapter.ChildItem) {
                continue;
            }
            List<SteelExpandAdapter.ChildItem> children = ((SteelExpandAdapter.GroupItem) node).getSubItems();
            int childCount = children.size();
            for (int j = 0; j < childCount; j++) {
                SteelExpandAdapter.ChildItem child = children.get(j);
                child.selected = false;
            }
            selectedMap.clear();
            refreshTags();
        }
        startDateStr = "";
        endDateStr = "";
        updateDates("", false, "", "");
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Passes the adapter's live data and the shared map; the popup is not dismissed here.
     */
    private void onConfirmClick(View view) {
        if (listener != null) {
            listener.onConfirm(this.adapter.getData(), selectedMap);
        }
    }

    /**
     * Highlights only the tapped group and scrolls the grid so that the group's header is at the
     * top. That scroll can run the scroll listener, which recomputes the highlight from the first
     * visible row.
     */
    private void onGroupClick(BaseQuickAdapter adapter, View view, int position) {
        for (int i = 0; i < groups.size(); i++) {
            if (position == i) {
                groups.get(i).selected = true;
            } else {
                groups.get(i).selected = false;
            }
        }
        LinearLayoutManager layout = (LinearLayoutManager) recyclerView.getLayoutManager();
        layout.scrollToPositionWithOffset(groups.get(position).position, 0);
        groupAdapter.notifyDataSetChanged();
    }

    /**
     * start must split on '-' into three numeric parts; they go into startDate so that the picker
     * next opens at this start. A string that is not in that form throws.
     */
    private void applyDateRange(int adapterPosition, String start, String end) {
        startDateStr = start;
        String[] parts = start.split("-");
        this.startDate[0] = Integer.parseInt(parts[0]);
        this.startDate[1] = Integer.parseInt(parts[1]);
        this.startDate[2] = Integer.parseInt(parts[2]);
        endDateStr = end;
        MultiItemEntity item = adapter.getItem(dateIndex);
        int type = adapter.getItemViewType(dateIndex);
        // Choosing a range selects the date row, clears one earlier preset and stores the row's
        // name with dateIndex, so its tag appears.
        if (type == 3) {
            SteelExpandAdapter.ChildItem child = (SteelExpandAdapter.ChildItem) item;
            if (!child.selected) {
                clearRecentSelection();
            }
            child.selected = true;
            child.startDate = startDateStr;
            child.endDate = endDateStr;
            selectedMap.put(child.name, dateIndex);
            refreshTags();
        }
        // Called with isSeleced false, so the picked strings, not a preset, are written to the
        // date row.
        updateDates("", false, startDateStr, endDateStr);
        adapter.notifyItemChanged(adapterPosition);
    }

    /**
     * A child belongs to a group when its position lies after the group's header and within count
     * rows of it. A group at 4 with three children owns positions 5 to 7. Only the first group
     * that matches is flagged.
     */
    private void addTagView(String name, Integer id) {
        View view = createTagView(name);
        selectedTags.addView(view);
        for (int i = 0; i < groups.size(); i++) {
            FilterGroup group = groups.get(i);
            if (id > group.position && id <= group.position + group.count) {
                groups.get(i).hidden = true;
                break;
            }
        }
    }

    /**
     * Tapping the tag's container removes the option named by the tag's text. The 20 px left
     * margin spaces the tags apart in the strip.
     */
    public final View createTagView(String tagName) {
        View tagView = LayoutInflater.from(context).inflate(2131493550, null);
        TextView textView = tagView.findViewById(2131300269);
        ImageView img = tagView.findViewById(2131297285);
        RelativeLayout layout = tagView.findViewById(2131296574);
        textView.setText(tagName);
        layout.setOnClickListener(view -> removeTag(textView, view));
        RelativeLayout.LayoutParams textLayoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        textLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        textView.setLayoutParams(textLayoutParams);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(20, 0, 0, 0);
        layout.setLayoutParams(layoutParams);
        return tagView;
    }

    public final void initViews() {
        recyclerView = (RecyclerView) contentView.findViewById(2131298666);
        clearButton = contentView.findViewById(2131300564);
        confirmButton = contentView.findViewById(2131300819);
        View close = contentView.findViewById(2131301000);
        close.setOnClickListener(view -> onCloseClick(view));
        adapter = new SteelExpandAdapter(entities);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Type-1 options take one of the three columns, so they sit three to a line;
                // headers and rows of any other type span the full width.
                return adapter.getItemViewType(position) != 1
                        ? layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // GridLayoutManager extends LinearLayoutManager, so this cast holds. The group
                // whose header-and-children range holds the first visible position is highlighted;
                // a group at 0 with four children is highlighted for positions 0 to 4.
                LinearLayoutManager layout = (LinearLayoutManager) DateFilterPopup.this.recyclerView.getLayoutManager();
                int firstCompletelyVisibleItemPosition = layout.findFirstVisibleItemPosition();
                for (int i = 0; i < groups.size(); i++) {
                    if (firstCompletelyVisibleItemPosition >= groups.get(i).position && firstCompletelyVisibleItemPosition <= groups.get(i).position + groups.get(i).count) {
                        groups.get(i).selected = true;
                    } else {
                        groups.get(i).selected = false;
                    }
                }
                groupAdapter.notifyDataSetChanged();
            }
        });
        // Expanding every group makes adapter positions line up with items indices, which
        // selectedMap and FilterGroup.position rely on.
        adapter.expandAll();
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> onItemSelected(baseQuickAdapter, view, position));
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> onChildClick(baseQuickAdapter, view, position));
        clearButton.setOnClickListener(view -> onClearClick(view));
        confirmButton.setOnClickListener(view -> onConfirmClick(view));
        selectedTags = (LinearLayout) contentView.findViewById(2131298055);
        selectedScroll = (HorizontalScrollView) contentView.findViewById(2131296883);
        summaryView = contentView.findViewById(2131299521);
        // Each header starts a new FilterGroup, and the children after it are counted into it
        // until the next header. Children that are already selected are put into selectedMap with
        // their flattened index.
        FilterGroup filterGroup = new FilterGroup();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof SteelExpandAdapter.ChildItem) {
                SteelExpandAdapter.ChildItem child = (SteelExpandAdapter.ChildItem) items.get(i);
                if (child.selected) {
                    selectedMap.put(child.name, i);
                }
                filterGroup.count += 1;
            } else if (items.get(i) instanceof SteelExpandAdapter.GroupItem) {
                filterGroup = new FilterGroup();
                if (i == 0) {
                    // The first group starts highlighted, matching the grid, which opens at the
                    // top.
                    filterGroup.selected = true;
                }
                filterGroup.position = i;
                filterGroup.title = ((SteelExpandAdapter.GroupItem) items.get(i)).title;
                groups.add(filterGroup);
            }
        }
        tagRecycler = (RecyclerView) contentView.findViewById(2131298668);
        groupAdapter = new BaseQuickAdapter<FilterGroup, BaseViewHolder>(2131493552) {
            @Override
            public void convert(@NonNull BaseViewHolder baseViewHolder, FilterGroup filterGroup) {
                baseViewHolder.setText(2131299751, filterGroup.title);
                baseViewHolder.setGone(2131299729, filterGroup.hidden);
                if (filterGroup.selected) {
                    baseViewHolder.itemView.setBackgroundColor(ColorUtils.getColor(mContext, 2131099840));
                } else {
                    baseViewHolder.itemView.setBackgroundColor(0);
                }
            }
        };
        groupAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> onGroupClick(baseQuickAdapter, view, position));
        groupAdapter.setNewData(groups);
        tagRecycler.setAdapter(groupAdapter);
        tagRecycler.setLayoutManager(new LinearLayoutManager(context));
        refreshTags();
    }

    /**
     * Rebuilds the tag strip from scratch. It clears the tags and every group's hidden flag, then
     * adds one tag per map entry in insertion order, which flags the owning groups again. The
     * strip and the summary show only when the map is not empty.
     */
    public final void refreshTags() {
        selectedTags.removeAllViews();
        for (int i = 0; i < groups.size(); i++) {
            groups.get(i).hidden = false;
        }
        selectedMap.forEach((s, integer) -> addTagView(s, integer));
        if (selectedMap.size() > 0) {
            selectedScroll.setVisibility(View.VISIBLE);
            summaryView.setVisibility(View.VISIBLE);
            // Posted so that the scroll runs after the new tags are laid out; scrolling at once
            // would use the old width.
            selectedTags.post(() -> scrollToEnd());
        } else {
            selectedScroll.setVisibility(View.GONE);
            summaryView.setVisibility(View.GONE);
        }
        groupAdapter.notifyDataSetChanged();
    }

    /**
     * position is the header's flattened index and count is its number of children, so the group
     * covers positions position to position + count.
     */
    public class FilterGroup {
        public String title;
        public int position;
        public int count;
        public boolean selected;
        public boolean hidden;
    }

    /**
     * Sets the picker's start and the end string to today. Calendar months count from 0, hence the
     * +1.
     */
    public final void initDate() {
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        startDate[0] = cal.get(Calendar.YEAR);
        startDate[1] = cal.get(Calendar.MONTH) + 1;
        startDate[2] = cal.get(Calendar.DATE);
        endDateStr = DateUtils.format("yyyy-MM-dd", cal.getTime());
    }

    /**
     * Opens in range mode at the last stored start and end string; the chosen range is passed to
     * applyDateRange.
     */
    public final void showCustomDatePicker(int adapterPosition) {
        CustomDatePickerDialog dialog = new CustomDatePickerDialog(context, startDate[0], startDate[1], startDate[2], endDateStr, false);
        dialog.setRangeMode(true);
        dialog.setOnRangeSelectedListener((start, end) -> applyDateRange(adapterPosition, start, end));
        dialog.show();
    }

    public DateFilterPopup setListener(ConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    public interface ConfirmListener {
        void onConfirm(List<MultiItemEntity> data, LinkedHashMap<String, Integer> selectedMap);
    }

    /**
     * Replaces the options and syncs selectedMap with them. Selected children are put in at their
     * flattened position and unselected names are removed, while names missing from the new data
     * stay in the map.
     */
    public void setData(List<MultiItemEntity> data) {
        this.entities = data;
        Set<Integer> set = new HashSet<>();
        int position = 0;
        for (int i = 0; i < data.size(); i++) {
            SteelExpandAdapter.GroupItem groupItem = (SteelExpandAdapter.GroupItem) data.get(i);
            for (int j = 0; j < groupItem.getSubItems().size(); j++) {
                // position also counts headers. Group 0's two children get 1 and 2, the increment
                // after the inner loop makes 3 for group 1's header, and that group's first child
                // gets 4.
                position++;
                SteelExpandAdapter.ChildItem steel = (SteelExpandAdapter.ChildItem) groupItem.getSubItems().get(j);
                if (steel.selected) {
                    set.add(i);
                    selectedMap.put(steel.name, position);
                    continue;
                }
                selectedMap.remove(steel.name);
            }
            position++;
        }
        adapter.setNewData(data);
        adapter.expandAll();
        refreshTags();
    }
}
