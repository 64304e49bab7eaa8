/*
 * Shows the names of one category level as item_layout_search_text rows and marks at most one of
 * them selected; taps go through ClickableAdapter.bindClick to the item click listener.
 */
package com.lanlenix.found.adapter.galdeRen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlenix.R;
import com.lanlenix.found.adapter.galderen.ClickableAdapter;
import com.lanlenix.model.found.galderen.GalderenCategoryList;

import java.util.List;

/** One level (0, 1, 2) of the trade-talk categories; the chosen one is shown selected. */
public class CategoryAdapter extends ClickableAdapter {
    public final Context context;
    public final List<GalderenCategoryList.DataBean.InfosBean> items;
    public final int level;
    /**
     * -1 means none is selected, since no position equals it.
     */
    public int selectedPosition = -1;

    public CategoryAdapter(Context context, List<GalderenCategoryList.DataBean.InfosBean> items, int level) {
        this.context = context;
        this.items = items;
        this.level = level;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Redraws every row so the earlier selection is cleared as well as the new one set.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return holder(LayoutInflater.from(context).inflate(R.layout.item_layout_search_text, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(items.get(position).getName());
        // Set on or off on each bind, so a recycled view never keeps another row's selected state.
        holder.itemView.setSelected(position == selectedPosition);
        bindClick(holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
