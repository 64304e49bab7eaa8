/*
 * Feeds an expandable list of card groups, where each id in a group maps through childMap to a
 * SelectableCard that pairs a card with a selected flag. An edit mode switches every child row
 * between a check icon, whose selected state mirrors that flag, and the menu icon that opens a
 * CardPopupWindow. Both group and child rows are recycled; the group row keeps its label TextView
 * as its tag.
 */
package app.ui.adapter;

import com.lanlenix.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import app.card.CardPopupWindow;
import app.card.CardSelection;
import com.lanlenix.mine.card.activity.CardGroupDetailsActivity;
import com.lanlenix.model.card.CardDetailEasyBean;

import java.util.List;
import java.util.Map;
import com.lanlenix.utils.StringUtils;

public class CardGroupAdapter2 extends BaseExpandableListAdapter {

    public List<CardSelection> groups;
    public Map<Long, CardGroupDetailsActivity.SelectableCard> childMap;

    public CardPopupWindow.CardActionListener listener;

    public Context context;

    /**
     * Read on every child bind. Change it through setEditMode so that visible rows are redrawn.
     */
    public boolean editMode;

    public CardGroupAdapter2(List<CardSelection> groups, Map<Long, CardGroupDetailsActivity.SelectableCard> childMap,
                             Context context) {
        this.context = context;
        this.childMap = childMap;
        this.groups = groups;

    }

    public void setListener(CardPopupWindow.CardActionListener listener) {
        this.listener = listener;
    }

    /**
     * Calls notifyDataSetChanged so that rows already on screen are rebound and swap their check
     * and menu icons at once.
     */
    public void setEditMode(boolean b) {
        this.editMode = b;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with a null id list counts as having zero children.
        if (groups.get(groupPosition).ids == null) {
            return 0;
        }
        return groups.get(groupPosition).ids.size();
    }

    @Override
    public String getGroup(int groupPosition) {
        if (groupPosition >= 0 && groupPosition < getGroupCount())
            return groups.get(groupPosition).label;
        return "";
    }

    @Override
    public CardGroupDetailsActivity.SelectableCard getChild(int groupPosition, int childPosition) {
        // Returns null when the group has no id list or the child index is past its end, and also
        // when the id has no entry in childMap.
        if (groups.get(groupPosition).ids != null && groups.get(groupPosition).ids.size() > childPosition) {
            return childMap.get(groups.get(groupPosition).ids.get(childPosition));
        }
        return null;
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view;
        TextView groupLabel;
        // The tag of a recycled group row is the label TextView itself, set when the row was first
        // inflated, so no holder class is needed here.
        if (convertView != null) {
            view = convertView;
            groupLabel = (TextView) view.getTag();
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_card_00ff, null);
            groupLabel = view.findViewById(R.id.group_label);
            view.setTag(groupLabel);
        }
        groupLabel.setText(getGroup(groupPosition));
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view;
        final ChildViewHolder holder;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_card_group_adapter2, null);
            holder = new ChildViewHolder();

            holder.nameText = view.findViewById(R.id.name_text_0af9);
            holder.jobText = view.findViewById(R.id.job_text_0afc);
            holder.companyText = view.findViewById(R.id.company_text_0af6);
            holder.phoneText = view.findViewById(R.id.phone_text_0af2);
            holder.avatarImage = view.findViewById(R.id.iv_card_group_details_card);
            holder.editIcon = view.findViewById(R.id.iv_card_group_details_pw);
            holder.checkIcon = view.findViewById(R.id.iv_card_group_details_choose);
            holder.divider = view.findViewById(R.id.bottom_shadow);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ChildViewHolder) view.getTag();
        }

        // Takes the wrapped card out of the SelectableCard; its selected flag is read separately
        // below.
        final CardDetailEasyBean card = getChild(groupPosition, childPosition).card;

        // The two icons are exclusive: edit mode shows only the check icon, and normal mode shows
        // only the menu icon.
        holder.checkIcon.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.editIcon.setVisibility(editMode ? View.GONE : View.VISIBLE);

        // Copies the card's selected flag onto the check icon on every bind, so a recycled row
        // does not keep the previous card's state.
        holder.checkIcon.setSelected(getChild(groupPosition, childPosition).selected);

        holder.nameText.setText(card.name);
        holder.jobText.setText(card.job);
        holder.companyText.setText(card.company);

        // Hides the divider under the last child of the group only. With 4 children, only position
        // 3 gets GONE.
        holder.divider.setVisibility(childPosition == getChildrenCount(groupPosition) - 1 ? View.GONE : View.VISIBLE);

        // Both branches reset visibility and phone text because recycled rows keep the state of
        // the card they showed before.
        if (StringUtils.isEmpty(card.cover_img)) {
            holder.avatarImage.setVisibility(View.GONE);
            holder.phoneText.setText("未拍摄名片");
        } else {
            ((RequestBuilder) Glide.with(context)
                    .load(card.cover_img)
                    .placeholder(R.mipmap.information_default))
                    .into(holder.avatarImage);
            holder.phoneText.setText("");
            holder.avatarImage.setVisibility(View.VISIBLE);
        }

        // Rebound each time so the popup opens for the card now shown. There is no override
        // listener here, so the popup is always used.
        holder.editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CardPopupWindow(context, card).setListener(listener).showAnchoredTo(v);
            }
        });

        return view;
    }

    public class ChildViewHolder {

        public TextView nameText;
        public TextView jobText;
        public TextView companyText;
        public TextView phoneText;

        public ImageView avatarImage;
        public ImageView editIcon;
        public ImageView checkIcon;

        public View divider;

    }
}
