/*
 * Feeds an expandable list in which each group is a CardSelection with a label and a list of card
 * ids, and each child row is the card that its id maps to in cardMap. Child rows show name, job
 * and company, plus either a cover image loaded through Glide or a fixed notice text, and they are
 * recycled through a ChildViewHolder. A tap on a row's menu icon goes to menuClickListener when
 * one is set; otherwise it opens a CardPopupWindow wired to listener. Groups and cards are held by
 * reference, so changes to them appear once the list is redrawn.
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
import com.lanlenix.model.card.CardDetailEasyBean;

import java.util.List;
import java.util.Map;
import com.lanlenix.utils.StringUtils;

public class CardAdapter extends BaseExpandableListAdapter {

  public List<CardSelection> groups;
  public Map<Long, CardDetailEasyBean> cardMap;

  public CardPopupWindow.CardActionListener listener;

  public Context context;

  public CardAdapter(Context context, List<CardSelection> groups, Map<Long, CardDetailEasyBean> cardMap) {
    this.context = context;
    this.cardMap = cardMap;
    this.groups = groups;
  }

  /**
   * Only swaps the reference. Rows are rebuilt from the new list once the adapter is told that its
   * data changed, for example through notifyDataSetChanged.
   */
  public void setGroups(List<CardSelection> groups) {
    this.groups = groups;
  }

  public void setListener(CardPopupWindow.CardActionListener listener) {
    this.listener = listener;
  }

  /** Taps on a row's menu icon go here instead of to the adapter's own popup. */
  public OnMenuClickListener menuClickListener;

  public void setOnMenuClickListener(OnMenuClickListener listener) {
    this.menuClickListener = listener;
  }

  public interface OnMenuClickListener {
    void onMenuClick(CardDetailEasyBean card, View view);
  }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Out-of-range positions and groups with a null id list count as empty instead of
        // throwing.
        if (groupPosition < 0 || groupPosition >= getGroupCount()
                || groups.get(groupPosition).ids == null)
            return 0;
        else
        return groups.get(groupPosition).ids.size();
    }

    @Override
    public String getGroup(int groupPosition) {
      if (groupPosition >= 0 && groupPosition < getGroupCount())
            return groups.get(groupPosition).label;
        return "";
    }

    @Override
    public CardDetailEasyBean getChild(int groupPosition, int childPosition) {
      // Returns null for a bad group position, a null id list or a child index past the end. It
      // also returns null when an id has no entry in cardMap.
      if (groupPosition < 0 || groupPosition >= getGroupCount()
          || groups.get(groupPosition).ids == null
          || groups.get(groupPosition).ids.size() <= childPosition) {
        return null;
      }

        return cardMap.get(groups.get(groupPosition).ids.get(childPosition));
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds reports false: the same card can get
        // a different id after the groups change.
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
      // Inflates a fresh group row on every call and does not reuse convertView.
      View view = LayoutInflater.from(context).inflate(R.layout.item_card_00ff, null);
      TextView groupLabel = view.findViewById(R.id.group_label);
      groupLabel.setText(getGroup(groupPosition));
      return view;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
      View view;
      ChildViewHolder holder;
      if (convertView == null) {
        view = LayoutInflater.from(context).inflate(R.layout.item_card_00fd, null);

        holder = new ChildViewHolder();

        holder.nameText = view.findViewById(R.id.name_text_0b05);
        holder.jobText = view.findViewById(R.id.job_text_0b06);
        holder.phoneText = view.findViewById(R.id.phone_text_0b04);
        holder.companyText = view.findViewById(R.id.company_text_0b03);
        holder.avatarImage = view.findViewById(R.id.iv_card_home_adapter_card);
        holder.editIcon = view.findViewById(R.id.iv_card_home_adapter_pw);
        holder.divider = view.findViewById(R.id.bottom_shadow);

        view.setTag(holder);
      } else {
        view = convertView;
        holder = (ChildViewHolder) view.getTag();
      }

        // The card is looked up again on every bind because a recycled row may have shown a
        // different card before.
        final CardDetailEasyBean card = getChild(groupPosition, childPosition);

        holder.nameText.setText(card.name);
        holder.jobText.setText(card.job);
        holder.companyText.setText(card.company);

        // Hides the divider under the last child only. With 3 children, position 2 equals 3 - 1
        // and gets GONE, while positions 0 and 1 stay VISIBLE.
        holder.divider.setVisibility(childPosition == getChildrenCount(groupPosition) - 1 ? View.GONE : View.VISIBLE);

        // Both branches set visibility and phone text explicitly, since a recycled row still
        // carries the state of whatever card it last showed.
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

        // A new listener is attached on each bind so that the click captures the card now shown,
        // not the card the recycled row was first built for.
        holder.editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuClickListener != null) {
                    menuClickListener.onMenuClick(card, v);
                    return;
                }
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

      public View divider;

    }
}
