/*
 * Backs the swipe expandable list with a list of groups and a map from each group object to its
 * children; a position is looked up in groups first, then in the map. Every group and child row is
 * built by row as a FrameLayout around one CheckedTextView whose mark follows the item's isSelect.
 * Taps on a group's check box are passed on to the listener given to setOnGroupClickListener,
 * which decides what selecting a group does.
 */
package com.lanlenix.found.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;

import com.lanlenix.model.found.Found_iecd_childBase;
import com.lanlenix.model.found.Found_iecd_parentBase;
import com.lanlenix.view.SwipeExpendListView.SwipeExpandableAdapter;

import java.util.List;
import java.util.Map;

/**
 * The followed products of one express category: groups with their products, each row checked
 * when selected; a tap on a group's check box goes to the OnGroupClickListener.
 */
public class ExpressExpandableAdapter extends SwipeExpandableAdapter<Found_iecd_childBase> {
    private final Context context;
    private final List<Found_iecd_parentBase> groups;
    /**
     * Keyed by the same objects held in groups; a group with no entry in the map has no children.
     */
    private final Map<Found_iecd_parentBase, List<Found_iecd_childBase>> children;
    private OnGroupClickListener groupClickListener;

    public interface OnGroupClickListener {
        void onGroupClick(int groupPosition);
    }

    public ExpressExpandableAdapter(Context context, List<Found_iecd_parentBase> groups,
                                    Map<Found_iecd_parentBase, List<Found_iecd_childBase>> children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        groupClickListener = listener;
    }

    @Override
    public List<Found_iecd_childBase> getItemsForGroup(int groupPosition) {
        // Null when the group has no entry in children; getChildrenCount treats that as zero
        // children.
        return children.get(groups.get(groupPosition));
    }

    @Override
    public void onItemMoved(int originGroup, int originChild) {
        // Only redraws; nothing here changes groups or children.
        notifyDataSetChanged();
    }

    @Override
    public boolean isGroupCheckable() {
        return true;
    }

    @Override
    public void onGroupCheckClick(int groupPosition) {
        // Without a listener the tap is ignored.
        if (groupClickListener != null) {
            groupClickListener.onGroupClick(groupPosition);
        }
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<Found_iecd_childBase> items = getItemsForGroup(groupPosition);
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getItemsForGroup(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, which is why hasStableIds returns false: after a change the same id
        // can belong to another item.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, e.g. the first child of each group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Found_iecd_parentBase group = groups.get(groupPosition);
        return row(convertView, group.name, group.isSelect);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Found_iecd_childBase child = (Found_iecd_childBase) getChild(groupPosition, childPosition);
        return row(convertView, child.title, child.isSelect);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private View row(View convertView, String text, boolean checked) {
        // The swipe list takes each row for a ViewGroup (a touch looks for a swipe menu in it).
        FrameLayout frame = convertView instanceof FrameLayout ? (FrameLayout) convertView : new FrameLayout(context);
        // A recycled frame already holds its CheckedTextView, so only a new frame gets one added
        // and child 0 is the text view.
        if (frame.getChildCount() == 0) {
            frame.addView(new CheckedTextView(context));
        }
        CheckedTextView view = (CheckedTextView) frame.getChildAt(0);
        // The box image is chosen from checked on every bind, so a recycled row shows this item's
        // state, not the previous item's.
        view.setCheckMarkDrawable(checked ? android.R.drawable.checkbox_on_background
                : android.R.drawable.checkbox_off_background);
        view.setPadding(24, 24, 24, 24);
        view.setText(text);
        view.setChecked(checked);
        return frame;
    }
}
