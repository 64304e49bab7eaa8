package com.lanlenix.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.model.found.Found_iecd_childBase;
import com.lanlenix.model.found.Found_iecd_parentBase;
import com.lanlenix.view.SwipeExpendListView.SwipeExpandableAdapter;

import java.util.List;
import java.util.Map;

/**
 * The spot products of one category in the express settings, grouped by sub-category. Each group
 * header and each product has a check mark; a tap on a header's check box goes to the select
 * listener with child position -1.
 */
public class SpotExpandableAdapter extends SwipeExpandableAdapter<Found_iecd_childBase> {

    private final Context context;
    private final List<Found_iecd_parentBase> groups;
    private final Map<Found_iecd_parentBase, List<Found_iecd_childBase>> children;
    private OnSelectListener onSelectListener;

    public SpotExpandableAdapter(Context context, List<Found_iecd_parentBase> groups, Map<Found_iecd_parentBase, List<Found_iecd_childBase>> children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    @Override
    public List<Found_iecd_childBase> getItemsForGroup(int groupPosition) {
        return children.get(groups.get(groupPosition));
    }

    @Override
    public void onItemMoved(int originGroup, int originChild) {
        notifyDataSetChanged();
    }

    @Override
    public boolean isGroupCheckable() {
        return true;
    }

    @Override
    public void onGroupCheckClick(int groupPosition) {
        if (onSelectListener != null) onSelectListener.onSelect(groupPosition, -1);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<Found_iecd_childBase> items = children.get(groups.get(groupPosition));
        return items == null ? 0 : items.size();
    }

    @Override
    public Found_iecd_parentBase getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Found_iecd_childBase getChild(int groupPosition, int childPosition) {
        return children.get(groups.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_found_expandable_convert_view_018b, parent, false);
        }
        Found_iecd_parentBase group = groups.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.section_name)).setText(group.name);
        ((ImageView) convertView.findViewById(R.id.section_arrow)).setImageResource(isExpanded ? R.mipmap.jiantou_hui_xia : R.mipmap.jiantou_hui_right);
        ImageView check = convertView.findViewById(R.id.section_check);
        check.setImageResource(group.isSelect ? R.mipmap.yuan_yes : R.mipmap.yuan_no);
        check.setOnClickListener(v -> onGroupCheckClick(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_found_expandable_convert_view, parent, false);
        }
        Found_iecd_childBase child = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.section_detail_name)).setText(child.title);
        TextView sub = convertView.findViewById(R.id.tv_section_subname);
        // The spec may carry <sub> marks ("H<sub>2</sub>O" shows as "H2O").
        sub.setText(child.titleMessage == null ? "" : child.titleMessage.replace("<sub>", "").replace("</sub>", ""));
        sub.setVisibility(child.titleMessage == null || child.titleMessage.isEmpty() ? View.GONE : View.VISIBLE);
        ((ImageView) convertView.findViewById(R.id.section_detail_check)).setImageResource(child.isSelect ? R.mipmap.yuan_yes : R.mipmap.yuan_no);
        return convertView;
    }

    /** A check box was tapped: a product's, or with childPosition -1 a group header's. */
    public interface OnSelectListener {
        void onSelect(int groupPosition, int childPosition);
    }
}
