/*
 * Drives a two-level selectable list where groups are parent entries and each group's children are
 * found in a map keyed by the group object. Its lookups return null or 0 for out-of-range
 * positions or a group with no map entry instead of throwing. Group rows show an arrow for the
 * expanded state and a check icon from isSelect; tapping the check icon, or a group click routed
 * through onGroupClick, passes the position to groupClickListener. Child rows show a title, an
 * optional subtitle with sub tags removed, and a check icon from isSelect, while onChildClick does
 * nothing here.
 */
package app.express.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beizi.fusion.R;
import com.lanlenix.model.found.Found_iecd_childBase;
import com.lanlenix.model.found.Found_iecd_parentBase;

import expandable.BaseExpandableAdapter;

import java.util.List;
import java.util.Map;
import com.lanlenix.utils.Logger;

/**
 * 发现页面二级可展开选择列表的adapter
 */
public class FoundExpandableAdapter extends BaseExpandableAdapter<Found_iecd_childBase> {
    public Context context;
    public List<Found_iecd_parentBase> groups;
    /**
     * Keyed by the group object, so lookups follow Found_iecd_parentBase's equals and hashCode; a
     * group without an entry has no children.
     */
    public Map<Found_iecd_parentBase, List<Found_iecd_childBase>> children;
    public boolean selectable = true;

    public FoundExpandableAdapter(Context context, List<Found_iecd_parentBase> groups, Map<Found_iecd_parentBase, List<Found_iecd_childBase>> children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    @Override
    public List<Found_iecd_childBase> getChildren(int groupPosition){
        // Out-of-range positions return null rather than throwing; an in-range group missing from
        // the map also gives null.
        if(groupPosition < groups.size() && groupPosition >= 0) {
            return children.get(groups.get(groupPosition));
        }else {
            return null;
        }
    }

    @Override
    public void onGroupClick(int groupPosition){
        Logger.info("left   click");
        // Group clicks are only forwarded; selection state is not changed here.
        if (groupClickListener != null) {
            groupClickListener.onGroupClick(groupPosition);
        }
    }

    @Override
    public void onChildClick(int groupPosition, int childPosition){
    }

    //以下为adapter的必要方法
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null for any bad index: with a group of 3 children, childPosition 3 fails the
        // size check and yields null.
        if(children != null && groups != null && groupPosition < groups.size() && groupPosition >= 0 && childPosition >= 0 && children.get(groups.get(groupPosition)) != null && children.get(groups.get(groupPosition)).size() > childPosition) {
            return children.get(groups.get(groupPosition)).get(childPosition);
        }else {
            return null;
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @TargetApi(16)
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        FoundChildHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_found_expandable_convert_view, null);
            holder = new FoundChildHolder();
            //初始化 子节点的内容
            holder.checkIcon = convertView.findViewById(R.id.section_detail_check);
            holder.titleText = convertView.findViewById(R.id.section_detail_name);
            holder.subText = convertView.findViewById(R.id.tv_section_subname);
            convertView.setTag(holder);
        } else {
            holder = (FoundChildHolder) convertView.getTag();
        }
        // When getChild returns null, the row's widgets are left as they were.
        Found_iecd_childBase child = (Found_iecd_childBase) getChild(groupPosition, childPosition);
        //child控件内容的实现
        if(child != null) {
            holder.titleText.setText(child.title);
            // A null or empty message removes the subtitle with GONE, so it takes no space.
            if(child.titleMessage == null || child.titleMessage.equals("")) {
                holder.subText.setVisibility(View.GONE);
            }else {
                // Strips the sub tags but keeps their text, e.g. "H<sub>2</sub>O" becomes "H2O".
                String titleSubMsg = child.titleMessage.replace("<sub>", "").replace("</sub>", "");
                holder.subText.setText(titleSubMsg);
                holder.subText.setVisibility(View.VISIBLE);
            }
            if (child.isSelect) {
                holder.checkIcon.setImageResource(R.mipmap.yuan_yes);
            }else {
                holder.checkIcon.setImageResource(R.mipmap.yuan_no);
            }
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 for null data, a bad position or a group missing from the map.
        if(children == null || groups == null || groups.size() <= groupPosition || groupPosition < 0 || children.get(groups.get(groupPosition)) == null || getGroupCount() == 0) {
            return 0;
        }else {
            return children.get(groups.get(groupPosition)).size();
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Null for a position outside the list or when groups is null.
        if (groups == null || groupPosition < 0 || groupPosition >= groups.size()) {
            return null;
        } else {
            return groups.get(groupPosition);
        }
    }

    @Override
    public int getGroupCount() {
        if (groups == null) {
            return 0;
        } else {
            return groups.size();
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        FoundGroupHolder holder;
        if (convertView == null) {
            //创建group布局
            convertView = LayoutInflater.from(context).inflate(R.layout.item_found_expandable_convert_view_018b, null);
            holder = new FoundGroupHolder();
            //初始化group布局
            holder.titleText = convertView.findViewById(R.id.section_name);
            holder.arrowIcon = convertView.findViewById(R.id.section_arrow);
            holder.checkIcon = convertView.findViewById(R.id.section_check);
            convertView.setTag(holder);
        } else {
            holder = (FoundGroupHolder) convertView.getTag();
        }
        // 展开与收起时使用不同的箭头图标
        if (isExpanded) {
            holder.arrowIcon.setImageResource(R.mipmap.jiantou_hui_xia);
        } else {
            holder.arrowIcon.setImageResource(R.mipmap.jiantou_hui_right);
        }
        //根据数据重新设置group控件的内容
        if (groupPosition < groups.size()) {
            holder.titleText.setText(groups.get(groupPosition).name);
            if (groups.get(groupPosition).isSelect) {
                holder.checkIcon.setImageResource(R.mipmap.yuan_yes);
            } else {
                holder.checkIcon.setImageResource(R.mipmap.yuan_no);
            }
        } else {
            holder.titleText.setText("");
        }
        // A new listener is set on each bind so it captures this bind's groupPosition; a recycled
        // row therefore reports the group it now shows.
        holder.checkIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger.info("点击了");
                if(groupClickListener != null){
                    groupClickListener.onGroupClick(groupPosition);
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public class FoundGroupHolder {
        public TextView titleText;
        public ImageView arrowIcon;
        public ImageView checkIcon;
    }

    public class FoundChildHolder {
        public TextView titleText;
        public TextView subText;
        public ImageView checkIcon;
    }

    public OnGroupClickListener groupClickListener;
    /**
     * Receives the group position from either the check icon or onGroupClick.
     */
    public interface OnGroupClickListener {
        public void onGroupClick(int groupPosition);
    }

    public void setGroupClickListener(OnGroupClickListener groupClickListener) {
        this.groupClickListener = groupClickListener;
        // Calls the base class's notifyDataChanged(true) after the listener is stored.
        super.notifyDataChanged(true);
    }
}
