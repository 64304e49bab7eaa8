/*
 * Builds an expandable list in which each group row is a title with an arrow, and each child row
 * shows two items of that group side by side. getChildrenCount halves the group's item count,
 * rounding up, and getChild pairs items 2r and 2r+1 for row r. getChildView then binds that pair
 * and hides the right half when no second item exists. Both halves store their item as the view
 * tag and share one click listener, so the listener can read the tapped item from the clicked
 * view's tag.
 */
package app.express.ui;

import android.util.Pair;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beizi.fusion.R;
import com.lanlenix.model.express.ExpressFutureList;

import java.util.List;

public class ExpressFutureAdapter extends BaseExpandableListAdapter {
    public LayoutInflater inflater;

    public List<String> groups;
    /**
     * children.get(i) is the flat item list for groups.get(i); getChildrenCount indexes children
     * by group position, so it needs at least as many entries as groups.
     */
    public List<List<ExpressFutureList.DataBean.ItemsBean>> children;

    public ExpressFutureAdapter(Context context, List<String> groups, List<List<ExpressFutureList.DataBean.ItemsBean>> children){
        this.inflater = LayoutInflater.from(context);
        this.groups = groups;
        this.children = children;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        // A group view is inflated once and its holder kept in the tag; recycled views skip the
        // findViewById lookups.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_express_future_convert_view, null);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.arrowIcon = convertView.findViewById(R.id.iv_arrow);
            groupViewHolder.titleText = convertView.findViewById(R.id.tv_title);
            convertView.setTag(groupViewHolder);
        }else{
            groupViewHolder = (GroupViewHolder)convertView.getTag();
        }

        // isExpanded状态表示分组是展开或者闭合的状态
        groupViewHolder.arrowIcon.setSelected(isExpanded);
        groupViewHolder.titleText.setText(getGroup(groupPosition));
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Two items per row, rounded up: 5 items give (5+1)/2 = 3 rows, 4 items give 2 rows, and
        // an empty list gives 0 rows.
        return (children.get(groupPosition).size() + 1) / 2;
    }

    @Override
    public Pair<ExpressFutureList.DataBean.ItemsBean, ExpressFutureList.DataBean.ItemsBean> getChild(int groupPosition, int childPosition) {
        List<ExpressFutureList.DataBean.ItemsBean> childList = children.get(groupPosition);
        // Row r takes items 2r and 2r+1; with 5 items, row 2 takes index 4 on the left, and index
        // 5 is past the end (5 > 4), so right is null.
        ExpressFutureList.DataBean.ItemsBean left = childList.get(childPosition * 2);
        int rightPosition = childPosition * 2 + 1;
        ExpressFutureList.DataBean.ItemsBean right = rightPosition <= childList.size() -1 ? childList.get(rightPosition) : null;
        return Pair.create(left, right);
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
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if(null == convertView){
            // Child rows use a two-column layout with a left and a right container, each holding
            // an icon and a name.
            convertView = inflater.inflate(R.layout.item_express_future_convert_view_017e, null);
            childViewHolder = new ChildViewHolder();
            childViewHolder.leftContainer = convertView.findViewById(R.id.ll_checkbox_left);
            childViewHolder.leftCheck = convertView.findViewById(R.id.ll_iv_icon);
            childViewHolder.leftName = convertView.findViewById(R.id.ll_tv_name);
            childViewHolder.rightContainer = convertView.findViewById(R.id.ll_checkbox_right);
            childViewHolder.rightCheck = convertView.findViewById(R.id.lr_iv_icon);
            childViewHolder.rightName = convertView.findViewById(R.id.lr_tv_name);
            // The listener is attached only when a view is inflated, so a view keeps whatever
            // childClickListener held at that moment.
            childViewHolder.leftContainer.setOnClickListener(childClickListener);
            childViewHolder.rightContainer.setOnClickListener(childClickListener);
            convertView.setTag(childViewHolder);
        }else{
            childViewHolder = (ChildViewHolder)convertView.getTag();
        }
        Pair<ExpressFutureList.DataBean.ItemsBean, ExpressFutureList.DataBean.ItemsBean>  pair = getChild(groupPosition, childPosition);

        // pair.first is present for every valid row, because the row count keeps 2r at or below
        // the last index.
        childViewHolder.leftCheck.setSelected(pair.first.isSelected);
        childViewHolder.leftName.setText(pair.first.item_cn_name);
        //根据child的长度有条件的实现
        if(pair.second == null){
            // INVISIBLE keeps the right half's space in the row, so the left item keeps its place.
            childViewHolder.rightContainer.setVisibility(View.INVISIBLE);
        }else{
            childViewHolder.rightContainer.setVisibility(View.VISIBLE);
            childViewHolder.rightCheck.setSelected(pair.second.isSelected);
            childViewHolder.rightName.setText(pair.second.item_cn_name);
        }
        // Tags are reset on every bind so a recycled container points at the item it now shows;
        // for a lone item the right tag is null.
        childViewHolder.leftContainer.setTag(pair.first);
        childViewHolder.rightContainer.setTag(pair.second);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public static class GroupViewHolder{
        public TextView  titleText;
        public ImageView arrowIcon;
    }

    public static class ChildViewHolder{
        public View      leftContainer;
        public ImageView leftCheck;
        public TextView  leftName;
        public View      rightContainer;
        public ImageView rightCheck;
        public TextView  rightName;
    }

    /**
     * Default listener does nothing until setChildClickListener replaces it.
     */
    public View.OnClickListener childClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    /**
     * Only child views inflated after this call receive the new listener.
     */
    public void setChildClickListener(View.OnClickListener clickListener){
        childClickListener = clickListener;
    }
}
