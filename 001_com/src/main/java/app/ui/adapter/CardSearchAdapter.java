/*
 * Shows card search results as list rows with the name, job and company, plus either the cover
 * image or a "card not photographed" label when there is no cover. Each row's more button opens a
 * CardPopupWindow that reports to the action listener. A row tap goes to the item click listener,
 * which is attached only if set when the row is bound. The adapter keeps its own list, copied on
 * construction and refilled by replaceItems.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import app.card.CardPopupWindow;
import com.lanlenix.R;
import com.lanlenix.model.card.CardDetailEasySearchBean;

import java.util.ArrayList;
import java.util.List;
import com.lanlenix.utils.StringUtils;

public class CardSearchAdapter extends RecyclerView.Adapter<CardSearchAdapter.CardItemHolder> {

    public Context context;
    public List<CardDetailEasySearchBean> items;
    public OnItemClickListener itemClickListener;
    public CardPopupWindow.CardActionListener actionListener;

    public CardSearchAdapter(Context context, List<CardDetailEasySearchBean> items) {
        this.context = context;
        // The caller's list is copied, so later changes to it do not reach the adapter; the
        // argument must not be null, since addAll throws NullPointerException on null.
        this.items = new ArrayList<>();
        this.items.addAll(items);
    }

    /**
     * 按位置获取item 数据
     */
    public CardDetailEasySearchBean getItem(int position) {
        // The list is never null after construction, so in practice this only guards the index;
        // for example -1 or size() returns null instead of throwing.
        if (items != null && position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public CardItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardItemHolder(LayoutInflater.from(context).inflate(R.layout.sdk2_card_search_needs_card_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final CardItemHolder holder, final int position) {
        final CardDetailEasySearchBean card = items.get(position);
        holder.nameView.setText(card.name);
        holder.jobView.setText(card.job);
        holder.companyView.setText(card.company);

        // Both branches set the cover visibility and the status text because holders are recycled:
        // without this, a row that follows a coverless one could keep a hidden cover or a stale
        // label.
        if (StringUtils.isEmpty(card.cover_img)) {
            //显示空
            holder.coverView.setVisibility(View.GONE);
            holder.statusView.setText("未拍摄名片");
        } else {
            Glide.with(context).load(card.cover_img).placeholder(R.color.inland).into(holder.coverView);
            holder.statusView.setText("");
            holder.coverView.setVisibility(View.VISIBLE);
        }
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A new popup is built on each tap for the card captured at bind time, and the
                // action listener field is read only when tapped, so one set later still applies.
                CardPopupWindow popupWindow = new CardPopupWindow(context, card);
                popupWindow.setListener(actionListener).showAnchoredTo(v);
            }
        });
        // Only a listener already present at bind time gets attached, so rows bound before
        // setItemClickListener stay inert until they are bound again.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured at bind time; replaceItems rebinds every
                    // row through notifyDataSetChanged, so it stays current after a replace.
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 替换集合中的数据,然后刷新适配器
     */
    public void replaceItems(List<CardDetailEasySearchBean> result) {
        // Clearing comes first, so a null or empty result leaves the adapter empty rather than
        // unchanged.
        items.clear();
        if (result != null && !result.isEmpty()) {
            items.addAll(result);
        }
        notifyDataSetChanged();
    }

    /**
     * Looks up the six row views once per inflated layout so binding does not search the view tree
     * again.
     */
    public class CardItemHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView jobView;
        public TextView companyView;
        public TextView statusView;
        public ImageView coverView;
        public ImageView moreButton;

        public CardItemHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.sdk2_name_view);
            jobView = itemView.findViewById(R.id.sdk2_job_view);
            companyView = itemView.findViewById(R.id.sdk2_company_view);
            statusView = itemView.findViewById(R.id.sdk2_status_view);
            coverView = itemView.findViewById(R.id.sdk2_cover_view);
            moreButton = itemView.findViewById(R.id.sdk2_more_view);
        }
    }

    /**
     * 外部设置item监听器的方法
     */
    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setActionListener(CardPopupWindow.CardActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
